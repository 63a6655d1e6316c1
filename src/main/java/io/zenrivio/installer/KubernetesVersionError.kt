/*
 * Error for a failure to read the server version, code 2, extending InstallerError directly.
 */
package io.zenrivio.installer

data class KubernetesVersionError(override val cause: Throwable) :
    InstallerError("Cannot get version from server", 2, cause)
