/*
 * Reads JSON into Arrow Option values for Jackson. Each Option property gets its own instance
 * whose delegate deserializer matches the Option's inner type, and null content becomes None.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.BeanProperty
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.deser.ContextualDeserializer
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

internal class OptionDeserializer internal constructor() : StdDeserializer<Option<*>>(Option::class.java), ContextualDeserializer {
    constructor(delegate: JsonDeserializer<Any>) : this() { deserializer = delegate }

    /**
     * Jackson calls this per property. For Option<String>, contained type 0 is String, so a String
     * deserializer becomes the delegate. With no property, the delegate-less instance is kept.
     */
    override fun createContextual(ctxt: DeserializationContext, property: BeanProperty?): JsonDeserializer<*> {
        return property?.let {
            val valueType = it.type.containedType(0)
            val deserializer = ctxt.findContextualValueDeserializer(valueType, it)
            OptionDeserializer(deserializer)
        } ?: this
    }

    /**
     * Jackson returns this for an explicit JSON null, so the field becomes None rather than a
     * Kotlin null.
     */
    override fun getNullValue(): Option<*> {
        return None
    }

    override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): Option<*> {
        // With no delegate, value is null, so the result is None.
        val value = deserializer?.deserialize(parser, ctxt)

        return Option.fromNullable(value)
    }

    var deserializer: JsonDeserializer<Any>? = null
}
