/*
 * Job-wait failure whose message embeds the cause's class and message, code 33.
 */
package io.zenrivio.installer

data class KubernetesWaitJobError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot wait for job end (${cause.javaClass.simpleName}): ${cause.message}", 33, cause)
