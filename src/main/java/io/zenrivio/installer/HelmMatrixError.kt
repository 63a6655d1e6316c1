/*
 * Sealed base for helm matrix errors, where each subclass fixes its own message and exit code.
 */
package io.zenrivio.installer

sealed class HelmMatrixError(override val message: String, override val exitCode: Int) :
    InstallerError(message, exitCode)
