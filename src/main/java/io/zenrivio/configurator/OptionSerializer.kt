/*
 * Writes Arrow Option values for Jackson: Some as its wrapped value and None as JSON null.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

internal class OptionSerializer : JsonSerializer<Option<*>>() {
    /**
     * Both isEmpty overloads count None as empty, so Jackson inclusion rules such as NON_EMPTY can
     * drop None properties.
     */
    override fun isEmpty(value: Option<*>?): Boolean {
        return value is arrow.core.None
    }

    override fun isEmpty(provider: SerializerProvider?, value: Option<*>?): Boolean {
        return value is arrow.core.None
    }

    override fun serialize(value: Option<*>?, gen: JsonGenerator, provider: SerializerProvider?) {
        when (value) {
            None -> gen.writeNull()
            is Some -> gen.writeObject(value.value)
            null -> TODO()
        }
    }
}
