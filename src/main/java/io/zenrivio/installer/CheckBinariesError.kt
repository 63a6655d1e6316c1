/*
 * Installer error with a fixed message about Helm or kubectl being missing, code 1 and the given
 * cause.
 */
package io.zenrivio.installer

data class CheckBinariesError(override val cause : Throwable?) : InstallerError(
        "Helm or kubectl have not been found on your system - please install them first or use embedded version of the binaries provided with the installer",
        1,
        cause
)
