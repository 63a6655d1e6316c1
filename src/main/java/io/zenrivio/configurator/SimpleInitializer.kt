/*
 * Adapts two plain functions into an Initializer: prompt passes the earlier parameter values to
 * valuePrompt, and validate passes the value to validator.
 */
package io.zenrivio.configurator

import arrow.core.Either
import kotlin.reflect.KParameter

class SimpleInitializer<T>(val valuePrompt: (Map<KParameter, *>) -> PromptResult<T>, val validator: (T) -> Either<String, T>) : Initializer<T> {
    override fun prompt(previousPropValues: Map<KParameter, Any?>): PromptResult<T> =
        valuePrompt.invoke(previousPropValues)

    override fun validate(value: T): Either<String, T> =
        validator.invoke(value)
}
