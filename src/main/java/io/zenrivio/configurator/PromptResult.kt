/*
 * Models the outcome of a prompt as OK with a value, bad with an error message, or cancelled, and
 * chains outcomes so that the first result that isn't OK ends the chain.
 */
package io.zenrivio.configurator

sealed class PromptResult<out T> {
    /**
     * Wraps f's result in OKPrompt; a bad or cancelled result passes through unchanged.
     */
    fun <C> map(f: (T) -> C) = flatMap { OKPrompt(f(it)) }
    /**
     * Only OKPrompt calls f; bad and cancelled instances are returned as they are, cast to the new
     * type.
     */
    fun <C> flatMap(f: (T) -> PromptResult<C>): PromptResult<C> = when (this) {
        is OKPrompt -> f(value)
        is BadPrompt -> @Suppress("UNCHECKED_CAST") (this as PromptResult<C>)
        is CancelledPrompt -> @Suppress("UNCHECKED_CAST") (this as PromptResult<C>)
    }

    /**
     * Collapses the result into one C by calling only the handler that matches the case.
     */
    fun <C> fold(onOK: (T) -> C, onBad: (String) -> C, onCancel: () -> C): C {
        return when (this) {
            is OKPrompt -> onOK(value)
            is BadPrompt -> onBad(error)
            is CancelledPrompt -> onCancel()
        }
    }
}
