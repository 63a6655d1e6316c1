/*
 * Turns an answer into an enum value through the supplied valueOf. An IllegalArgumentException
 * thrown by valueOf becomes a BadPrompt that quotes the answer.
 */
package io.zenrivio.configurator

internal class PromptEnumPromptClosure<E>(val valueOf: (String) -> E) : (String) -> PromptResult<E> {
    override fun invoke(value: String): PromptResult<E> {
        return try {
            OKPrompt(valueOf(value))
        } catch (e: IllegalArgumentException) {
            BadPrompt("'$value' is not one of the expected answers")
        }
    }
}
