/*
 * Wraps a Kubernetes client exception as an installer error with fixed message and exit code 201.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.client.KubernetesClientException

data class KubeHTTPInstallerError(override val cause: KubernetesClientException) :
    InstallerError("Error communicating with Kube via HTTP", 201, cause)
