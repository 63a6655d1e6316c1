/*
 * Mounts a named volume at a path, defaulting to data-docker and read-only.
 */
package io.zenrivio.configurator

data class OutputK8sVolumeMount(
    val name: String = "data-docker",
    val mountPath: String,
    val readOnly: Boolean = true
)
