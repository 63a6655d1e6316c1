/*
 * Sealed base for installer failures, carrying a message, exit code, and optional cause and nested
 * errors.
 */
package io.zenrivio.installer

sealed class InstallerError(
    override val message: String,
    override val exitCode: Int,
    override val cause: Throwable? = null,
    override val causeErrors: List<io.zenrivio.configurator.Utils.Error>? = null
) : io.zenrivio.configurator.Utils.Error
