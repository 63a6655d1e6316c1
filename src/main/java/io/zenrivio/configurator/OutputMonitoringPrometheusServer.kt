/*
 * Only ingress defaults to None; affinity and tolerations must always be passed, even when passed
 * as None.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration

data class OutputMonitoringPrometheusServer(
        val ingress: Option<OutputMonitoringPrometheusServerIngress> = None,
        val affinity: Option<Affinity>,
        val tolerations: Option<List<Toleration>>
)
