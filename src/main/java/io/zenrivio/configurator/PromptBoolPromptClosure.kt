/*
 * Parses a yes/no answer by trimming and lowercasing it. Only "true" and "false" succeed, and
 * anything else becomes a BadPrompt.
 */
package io.zenrivio.configurator

import java.util.Locale

internal object PromptBoolPromptClosure : (String) -> PromptResult<Boolean> {
    override fun invoke(value: String): PromptResult<Boolean> {
        // Locale.ENGLISH keeps the lowercasing independent of the default locale, so " TRUE "
        // parses as true.
        return when (value.trim().lowercase(Locale.ENGLISH)) {
            "true" -> OKPrompt(true)
            "false" -> OKPrompt(false)
            else -> BadPrompt("Only 'true' or 'false' allowed")
        }
    }
}
