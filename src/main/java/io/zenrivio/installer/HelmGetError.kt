/*
 * Installer error for failing to get a helm release, with exit code 13 and the cause kept.
 */
package io.zenrivio.installer

data class HelmGetError(override val cause: Throwable) : InstallerError("Error get helm release", 13, cause)
