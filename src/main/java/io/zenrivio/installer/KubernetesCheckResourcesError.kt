/*
 * Resources error whose message and cause are optional, while its exit code is always 500.
 */
package io.zenrivio.installer

data class KubernetesCheckResourcesError(
    override val message: String = "Check kubernetes resources failed",
    override val cause: Throwable? = null
) : KubernetesResourcesError(message, 500, cause)
