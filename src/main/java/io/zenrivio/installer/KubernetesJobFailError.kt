/*
 * Singleton error for a failed job, code 35, carrying no cause.
 */
package io.zenrivio.installer

object KubernetesJobFailError :
    KubernetesResourcesError("Job failed", 35)
