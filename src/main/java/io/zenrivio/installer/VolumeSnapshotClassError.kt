/*
 * Wraps one installer error as the sole cause of a failed volumesnapshotclass check.
 */
package io.zenrivio.installer

data class VolumeSnapshotClassError(val causeError: InstallerError): KubernetesResourcesError(
    "Check volumesnapshotclass failed",
    37,
    null,
    listOf(causeError)
)
