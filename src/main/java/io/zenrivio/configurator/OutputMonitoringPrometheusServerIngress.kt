/*
 * Ingress settings whose only field, auth, stays None unless supplied.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputMonitoringPrometheusServerIngress(
        val auth: Option<OutputMonitoringPrometheusServerIngressAuth> = None
)
