/*
 * Error with exit code 21 that carries the Throwable from a failed label set.
 */
package io.zenrivio.installer

data class SetLabelError(override val cause: Throwable): InstallerError(
        "Error cannot set label",
        21,
        cause
)
