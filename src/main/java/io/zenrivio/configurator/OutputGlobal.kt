/*
 * Groups the global output settings, nesting ingress, security, mail, AI, AWS and customer blocks
 * in one immutable data class; Jackson writes security_root under the key security-root.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

import com.fasterxml.jackson.annotation.JsonProperty

import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration

/**
 * Option fields without a default, such as commonTolerations and registry, must still be passed
 * explicitly, even as None.
 */
data class OutputGlobal(
  val dev: Option<Boolean> = None,
  val ui: OutputUi = OutputUi(),
  val urlSuffix: String,
  val ingress: OutputIngress,
  @get:JsonProperty("security-root")
  val security_root: OutputSecurityRoot,
  val smtp: OutputSmtp,
  val ai: OutputAi,
  val cidr_k8s_ip: String,
  val commonAffinity: Option<Affinity> = None,
  val commonTolerations: Option<List<Toleration>>,
  val securityAccess: OutputSecurityAccess,
  val aws: Option<OutputAWS> = None,
  val registry: Option<String>,
  val technologiesRepository: Option<TechnologiesRepository>,
  val mail: OutputMail,
  val installVersion: String,
  val nodeIsolation: NodeIsolation,
  val customer: OutputCustomerGlobalCustomer
)
