/*
 * Describes how an installation is deployed, and derives the reduced form given to the installer.
 */
package io.zenrivio.configurator

data class DeploymentMode(
    val k8sProvider: K8SProvider,
    val registryMode: RegistryMode,
    val installationId: String,
    val nodeIsolation: Boolean
) {
    /**
     * Drops nodeIsolation and copies the other three fields unchanged.
     */
    fun toDeploymentModeForInstaller(): DeploymentModeForInstaller =
        DeploymentModeForInstaller(k8sProvider, registryMode, installationId)
}
