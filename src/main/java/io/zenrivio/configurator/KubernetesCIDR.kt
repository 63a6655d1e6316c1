/*
 * Holds a Kubernetes CIDR IP range as a plain, unchecked string.
 */
package io.zenrivio.configurator

data class KubernetesCIDR(val cidrIpRange: String)
