/*
 * Pairs a Kubernetes affinity with a list of tolerations; both are required and have no defaults.
 */
package io.zenrivio.configurator

import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration

data class OutputObservabilityPrometheusServer(
        val affinity: Affinity,
        val tolerations: List<Toleration>
)
