/*
 * Gathers every section of one common output file into a single value. The hyphenated JSON names
 * live in getter annotations, while the Kotlin properties use underscores.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import com.fasterxml.jackson.annotation.JsonProperty

data class OutputCommonFile(
    @get:JsonProperty("monitoring-prometheus") val monitoring_prometheus: OutputMonitoringPrometheus = OutputMonitoringPrometheus(),
    @get:JsonProperty("observability-prometheus") val observability_prometheus: Option<OutputObservabilityPrometheus> = None,
    val global: OutputGlobal,
    val fluentbit: OutputFluentBit,
    val settings: OutputSettingsService,
    @get:JsonProperty("ingress-nginx") val ingress_nginx: OutputIngressNginx,
    val customerUser: Option<OutputCustomerUser>,
    val platforms: List<OutputPlatform>,
    val ldap: Option<OutputCustomerLdap>,
    val sso: Option<OutputCustomerSSO> = None,
    val m2mPassword: String,
) {
    // Hyphenated fields are shown under their JSON key names
    override fun toString(): String =
        "OutputCommonFile(monitoring-prometheus=$monitoring_prometheus, observability-prometheus=$observability_prometheus, global=$global, fluentbit=$fluentbit, settings=$settings, ingress-nginx=$ingress_nginx, customerUser=$customerUser, platforms=$platforms, ldap=$ldap, sso=$sso, m2mPassword=$m2mPassword)"
}
