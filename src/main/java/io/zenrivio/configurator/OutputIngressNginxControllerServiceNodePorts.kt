/*
 * Node ports for HTTP and HTTPS, each left as None unless given.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputIngressNginxControllerServiceNodePorts(
    val http: Option<Int> = None,
    val https: Option<Int> = None
)
