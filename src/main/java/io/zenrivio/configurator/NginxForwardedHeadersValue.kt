/*
 * Jackson reads and writes these values as the strings "true" and "false".
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

enum class NginxForwardedHeadersValue {
    @JsonProperty("true")
    TRUE,

    @JsonProperty("false")
    FALSE
}
