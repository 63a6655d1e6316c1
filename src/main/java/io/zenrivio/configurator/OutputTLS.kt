/*
 * Holds a TLS secret name, falling back to a shared common name when none is given.
 */
package io.zenrivio.configurator

data class OutputTLS(
    val secretName: String = "zenrivio-common-tls"
)
