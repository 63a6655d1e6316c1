/*
 * Error with exit code 5 that carries the Throwable from a failed namespace creation.
 */
package io.zenrivio.installer

data class NamespaceCreationError(override val cause: Throwable) : InstallerError(
        message = "Error cannot create namespace",
        exitCode = 5,
        cause = cause
)
