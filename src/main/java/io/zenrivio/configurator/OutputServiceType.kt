/*
 * Lists two service exposure types whose constant names match Kubernetes Service type values.
 */
package io.zenrivio.configurator

enum class OutputServiceType {
    NodePort,
    LoadBalancer
}
