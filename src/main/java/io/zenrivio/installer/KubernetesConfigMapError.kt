/*
 * Error for a failed Kubernetes configmap apply, exit code 24, keeping the cause.
 */
package io.zenrivio.installer

data class KubernetesConfigMapError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot apply kubernetes configmap", 24, cause)
