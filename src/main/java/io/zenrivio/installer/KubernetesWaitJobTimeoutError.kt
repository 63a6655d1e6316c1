/*
 * Singleton error for a job wait timeout, code 34, carrying no cause.
 */
package io.zenrivio.installer

object KubernetesWaitJobTimeoutError :
    KubernetesResourcesError("Timed out waiting for job to finish", 34)
