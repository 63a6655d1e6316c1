/*
 * Contract for building a T: prompt with earlier answers keyed by KParameter, then validate.
 */
package io.zenrivio.configurator

import arrow.core.Either
import kotlin.reflect.KParameter

interface Initializer<T> {
    fun prompt(previousPropValues: Map<KParameter, Any?>): PromptResult<T>
    fun validate(value: T): Either<String, T>
}
