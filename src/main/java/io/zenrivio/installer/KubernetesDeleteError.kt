/*
 * Error for a failed Kubernetes resource deletion, exit code 29, keeping the cause.
 */
package io.zenrivio.installer

data class KubernetesDeleteError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot delete kubernetes resource", 29, cause)
