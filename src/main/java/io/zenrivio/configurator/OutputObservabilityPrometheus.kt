/*
 * Combines server settings with kube-state-metrics scheduling, and Jackson serializes the latter
 * under its hyphenated key.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

data class OutputObservabilityPrometheus(
        val server: OutputObservabilityPrometheusServer,
        @get:JsonProperty("kube-state-metrics") val `kube-state-metrics`: OutputKubeStateMetrics
)
