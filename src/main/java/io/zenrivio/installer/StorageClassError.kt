/*
 * KubernetesResourcesError with code 36 that holds one InstallerError as its only cause error.
 */
package io.zenrivio.installer

data class StorageClassError(
    val causeError: InstallerError
) : KubernetesResourcesError("Check storageclass failed", 36, causeErrors = listOf(causeError))
