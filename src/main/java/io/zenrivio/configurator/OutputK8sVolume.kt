/*
 * Describes a named volume backed by a host path held in K8sHostPath.
 */
package io.zenrivio.configurator

data class OutputK8sVolume(
    val name: String,
    val hostPath: K8sHostPath
) {

    data class K8sHostPath(val path: String)

}
