/*
 * Error with exit code 22 that carries the Throwable from a failed Secret creation.
 */
package io.zenrivio.installer

data class SecretCreateError(override val cause: Throwable): InstallerError(
        "Error cannot create Secret",
        22,
        cause
)
