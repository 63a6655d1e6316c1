/*
 * Builds, on demand, the message for an error raised while watching a newly created pod's events,
 * naming the pod.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.Pod

internal class KubernetesClientWatchPodsOfJobEventReceivedMessageClosure(
    private val pod: Pod,
    private val e: InstallerError
) : () -> Any? {
    override fun invoke(): Any? = "Error while watching events for just created pod ${pod.metadata.name}: $e"
}
