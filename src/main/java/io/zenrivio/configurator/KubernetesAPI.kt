/*
 * Holds the Kubernetes API port as an Int, with no range check.
 */
package io.zenrivio.configurator

data class KubernetesAPI(val apiPort: Int)
