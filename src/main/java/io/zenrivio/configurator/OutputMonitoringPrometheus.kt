/*
 * Defaults to disabled with no server when both arguments are omitted.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputMonitoringPrometheus(
        val enabled: Boolean = false,
        val server: Option<OutputMonitoringPrometheusServer> = None
)
