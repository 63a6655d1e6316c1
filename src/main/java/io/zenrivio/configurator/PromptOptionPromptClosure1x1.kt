package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Some

internal class PromptOptionPromptClosure1x1(
    val valuePrompt: (Map<String, Any?>) -> PromptResult<Any?>,
    val previousPropValues: Map<String, Any?>
) : (Boolean) -> PromptResult<Any?> {
    override fun invoke(option: Boolean): PromptResult<Any?> {
        return if (option) {
            valuePrompt(previousPropValues).map { Some(it) }
        } else {
            OKPrompt(None)
        }
    }
}
