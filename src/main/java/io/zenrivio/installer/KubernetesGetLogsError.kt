/*
 * Error for failed Kubernetes job log retrieval, exit code 28, keeping the cause.
 */
package io.zenrivio.installer

data class KubernetesGetLogsError(override val cause: Throwable) :
    KubernetesResourcesError("Cannot get logs for kubernetes job", 28, cause)
