/*
 * Requires both a username and a hashedPassword string, since neither has a default.
 */
package io.zenrivio.configurator

data class OutputMonitoringPrometheusServerIngressAuth(
        val username: String,
        val hashedPassword: String
)
