/*
 * Pod-watch failure whose message embeds the cause's class and message, code 31.
 */
package io.zenrivio.installer

data class KubernetesWatchPodsError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot watch pods for job (${cause.javaClass.simpleName}): ${cause.message}", 31, cause)
