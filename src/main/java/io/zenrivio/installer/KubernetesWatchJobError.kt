/*
 * Job-watch failure whose message embeds the cause's class and message, code 32.
 */
package io.zenrivio.installer

data class KubernetesWatchJobError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot watch job (${cause.javaClass.simpleName}): ${cause.message}", 32, cause)
