/*
 * Error for a failed resource patch, exit code 36, keeping the cause.
 */
package io.zenrivio.installer

data class KubernetesPatchResourcesError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot patch resources", 36, cause)
