/*
 * Holds two ingress-nginx settings, serialized under their hyphenated nginx key names through the
 * getter annotations, and offers three preset combinations of them.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

data class OutputIngressNginxControllerConfig(
    @get:JsonProperty("use-proxy-protocol") val use_proxy_protocol: NginxForwardedHeadersValue,
    @get:JsonProperty("use-forwarded-headers") val use_forwarded_headers: NginxForwardedHeadersValue
) {
    // Uses the nginx configuration key names rather than the property names
    override fun toString(): String =
        "OutputIngressNginxControllerConfig(use-proxy-protocol=$use_proxy_protocol, use-forwarded-headers=$use_forwarded_headers)"

    companion object {
        /**
         * Both settings are off.
         */
        val L3 = OutputIngressNginxControllerConfig(NginxForwardedHeadersValue.FALSE, NginxForwardedHeadersValue.FALSE)
        /**
         * Only the proxy protocol is on; forwarded headers stay off.
         */
        val L4 = OutputIngressNginxControllerConfig(NginxForwardedHeadersValue.TRUE, NginxForwardedHeadersValue.FALSE)
        /**
         * Only forwarded headers are on; the proxy protocol stays off.
         */
        val L7 = OutputIngressNginxControllerConfig(NginxForwardedHeadersValue.FALSE, NginxForwardedHeadersValue.TRUE)
    }
}
