/*
 * Holds the Prometheus settings that mapMonitoringPrometheus reads through settings.monitoring.
 */
package io.zenrivio.configurator

data class Monitoring(
    val prometheus: MonitoringPrometheus
)
