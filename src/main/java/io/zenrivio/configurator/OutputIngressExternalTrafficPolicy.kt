/*
 * Lists the ingress external traffic policy values; Local is the only one.
 */
package io.zenrivio.configurator

enum class OutputIngressExternalTrafficPolicy {
  Local
}
