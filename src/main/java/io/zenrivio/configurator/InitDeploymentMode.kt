/*
 * Lists the DeploymentMode questions in order. The K8s provider and registry type are picked from
 * enum values, with defaults from DefaultValues. The installation id is checked by
 * validateUrlPrefix. Node isolation is a yes/no question.
 */
package io.zenrivio.configurator

import java.io.File

class InitDeploymentMode(defaultValues: DefaultValues) : MetamodelInitializer<DeploymentMode>(
    DeploymentMode::class,
    File("deploymentmode.mdl"),
    listOf(
        prop(
            DeploymentMode::k8sProvider,
            enumPrompt(
                { K8SProvider.valueOf(it) },
                { K8SProvider.values() },
                "What is your K8s provider ?",
                defaultValues.deploymentMode.k8sProvider
            )
        ),
        prop(
            DeploymentMode::registryMode,
            enumPrompt(
                RegistryMode.Companion::forValue,
                { RegistryMode.values() },
                "What is the type of registry?",
                defaultValues.deploymentMode.registryMode
            )
        ),
        prop(DeploymentMode::installationId, strPrompt("What is your installation Id"), ::validateUrlPrefix),
        prop(
            DeploymentMode::nodeIsolation,
            boolPrompt("Do you want to isolate execution nodes ?", false)
        )
    )
)
