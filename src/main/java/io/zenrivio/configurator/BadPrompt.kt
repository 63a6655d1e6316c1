package io.zenrivio.configurator

/**
 * A prompt result that carries only an error text and no value.
 */
data class BadPrompt(val error: String) : PromptResult<Nothing>() {}
