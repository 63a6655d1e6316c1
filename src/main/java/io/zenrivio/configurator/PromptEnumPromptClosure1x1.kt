package io.zenrivio.configurator

internal class PromptEnumPromptClosure1x1(val valueOf: (String) -> Any) : (String) -> PromptResult<Any> {
    override fun invoke(value: String): PromptResult<Any> {
        return try {
            OKPrompt(valueOf(value))
        } catch (e: IllegalArgumentException) {
            BadPrompt("'$value' is not one of the expected answers")
        }
    }
}
