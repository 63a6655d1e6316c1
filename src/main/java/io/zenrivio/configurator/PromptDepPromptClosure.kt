/*
 * Wraps any value unchanged in Some, for use as a reusable function object.
 */
package io.zenrivio.configurator

import arrow.core.Some

internal class PromptDepPromptClosure<T> : (T) -> Some<T> {
    override fun invoke(it: T) = Some(it)
}
