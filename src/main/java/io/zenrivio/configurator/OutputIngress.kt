/*
 * Ingress output settings: base domain and host prefix are required, and TLS falls back to a
 * default OutputTLS.
 */
package io.zenrivio.configurator

data class OutputIngress(
  val base_domain: String,
  val tls: OutputTLS = OutputTLS(),
  val host_prefix: String
)
