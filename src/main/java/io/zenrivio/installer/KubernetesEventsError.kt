/*
 * Event-fetch failure whose message embeds the cause's class name and message, code 30.
 */
package io.zenrivio.installer

data class KubernetesEventsError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot get events for kubernetes resource (${cause.javaClass.simpleName}): ${cause.message}", 30, cause)
