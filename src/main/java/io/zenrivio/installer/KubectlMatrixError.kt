/*
 * Sealed installer error without cause; each subclass supplies its message and exit code.
 */
package io.zenrivio.installer

sealed class KubectlMatrixError(
    override val message: String,
    override val exitCode: Int
) : InstallerError(message, exitCode)
