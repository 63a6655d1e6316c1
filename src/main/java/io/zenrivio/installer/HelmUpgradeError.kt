/*
 * Installer error for a failed helm upgrade, with exit code 12, naming the release and keeping the
 * cause.
 */
package io.zenrivio.installer

data class HelmUpgradeError(val releaseName: String, override val cause: Throwable) :
    InstallerError("Error cannot upgrade helm release $releaseName", 12, cause)
