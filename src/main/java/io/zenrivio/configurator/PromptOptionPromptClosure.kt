/*
 * Handles the answer to whether an optional value should be set. True runs the value prompt with
 * the earlier answers and wraps its value in Some, while false yields None without asking anything
 * further.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import kotlin.reflect.KParameter

internal class PromptOptionPromptClosure<T>(
    val valuePrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
    val previousPropValues: Map<KParameter, Any?>
) : (Boolean) -> PromptResult<Option<T>> {
    override fun invoke(option: Boolean): PromptResult<Option<T>> {
        return if (option) {
            valuePrompt(previousPropValues).map { Some(it) }
        } else {
            OKPrompt(None)
        }
    }
}
