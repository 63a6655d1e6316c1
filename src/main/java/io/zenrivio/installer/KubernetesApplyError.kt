/*
 * Wraps any Throwable as a resources error with fixed message and exit code 23.
 */
package io.zenrivio.installer

data class KubernetesApplyError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot apply kubernetes resources", 23, cause)
