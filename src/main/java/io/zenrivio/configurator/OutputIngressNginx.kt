/*
 * Wraps the ingress nginx output in a single required controller field.
 */
package io.zenrivio.configurator

data class OutputIngressNginx(
  val controller: OutputIngressNginxController
)
