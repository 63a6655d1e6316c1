/*
 * Describes the controller's service, where traffic policy defaults to Local and node ports
 * default to None when not given.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputIngressNginxControllerService(
    val type: OutputServiceType,
    val annotations: Map<String, String>,
    val externalTrafficPolicy: OutputIngressExternalTrafficPolicy = OutputIngressExternalTrafficPolicy.Local,
    val nodePorts: Option<OutputIngressNginxControllerServiceNodePorts> = None
)
