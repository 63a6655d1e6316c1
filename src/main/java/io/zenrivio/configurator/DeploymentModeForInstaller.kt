/*
 * Matches DeploymentMode without nodeIsolation; built by toDeploymentModeForInstaller.
 */
package io.zenrivio.configurator

data class DeploymentModeForInstaller(
    val k8sProvider: K8SProvider,
    val registryMode: RegistryMode,
    val installationId: String
)
