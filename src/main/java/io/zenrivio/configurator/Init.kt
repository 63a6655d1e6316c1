/*
 * Builds one shared Jackson ObjectMapper, held in the companion object, that reads and writes the
 * configurator's YAML.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator

class Init {
    companion object {
        /**
         * Type ids are written as plain properties, not YAML tags. Unknown keys are ignored on
         * read. Empty values are left out on write. A null for a primitive field fails.
         * ArrowModule is registered after the auto-discovered modules.
         */
        val jacksonMapper: ObjectMapper =
            ObjectMapper(YAMLFactory().disable(YAMLGenerator.Feature.USE_NATIVE_TYPE_ID))
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
                .findAndRegisterModules()
                .registerModule(ArrowModule())
                .enable(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES)
    }
}
