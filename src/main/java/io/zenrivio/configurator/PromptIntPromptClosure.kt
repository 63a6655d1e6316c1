/*
 * Parses an answer as a decimal Int. Surrounding spaces, out-of-range values and non-numeric text
 * all make parseInt throw, which becomes a BadPrompt.
 */
package io.zenrivio.configurator

internal object PromptIntPromptClosure : (String) -> PromptResult<Int> {
    override fun invoke(value: String): PromptResult<Int> {
        return try {
            OKPrompt(Integer.parseInt(value))
        } catch (e: NumberFormatException) {
            BadPrompt("'$value' is not a number")
        }
    }
}
