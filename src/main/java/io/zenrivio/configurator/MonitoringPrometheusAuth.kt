/*
 * Credentials for Prometheus ingress auth; the password is hashed before output.
 */
package io.zenrivio.configurator

data class MonitoringPrometheusAuth(
    val username: String,
    val password: String
)
