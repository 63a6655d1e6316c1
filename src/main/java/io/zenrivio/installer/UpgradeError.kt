/*
 * Wraps a Kubernetes resource failure from the upgrade as installer error code 302.
 */
package io.zenrivio.installer

data class UpgradeError(val causeError: KubernetesResourcesError) : InstallerError("Upgrade Failed", 302, causeErrors = listOf(causeError))
