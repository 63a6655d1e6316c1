/*
 * Pairs the controller's service settings with its nginx configuration values in one output.
 */
package io.zenrivio.configurator

data class OutputIngressNginxController(
    val service: OutputIngressNginxControllerService,
    val config: OutputIngressNginxControllerConfig
)
