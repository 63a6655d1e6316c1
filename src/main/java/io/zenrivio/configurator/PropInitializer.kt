/*
 * Pairs a model property with an Initializer that checks that property's current value on a given
 * model.
 */
package io.zenrivio.configurator

import arrow.core.Either
import kotlin.reflect.KProperty1

data class PropInitializer<M, T>(val prop: KProperty1<M, T>, val initializer: Initializer<T>) {
    /**
     * Reads the property by reflection, then leaves the outcome to the initializer's validate.
     */
    fun validate(model: M): Either<String, T> = initializer.validate(prop.get(model))
}
