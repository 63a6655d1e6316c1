/*
 * Without auth, the mapped Prometheus server section stays none.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class MonitoringPrometheus(
    val enabled: Boolean,
    val auth: Option<MonitoringPrometheusAuth> = None,
)
