/*
 * Holds EKS settings: an optional role ARN as an Arrow Option, and whether the load balancer is
 * internal.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class EKSConfig(
    val roleARN: Option<String>,
    val internalLoadBalancer: Boolean
)
