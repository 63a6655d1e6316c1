/*
 * Holds the ingress load balancer settings; node ports stay None unless given.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class IngressConfig(
    val loadBalancerAutoProvisioning: Boolean,
    val loadBalancerType: LoadBalancerType,
    val nodePorts: Option<IngressConfigNodePort> = None
)
