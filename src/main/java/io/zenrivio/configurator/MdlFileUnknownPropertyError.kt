/*
 * Signals an unknown property in an Mdl file, with exit code 31 and an optional cause.
 */
package io.zenrivio.configurator

data class MdlFileUnknownPropertyError(
    override val message: String,
    override val cause: Throwable? = null
) : ConfiguratorError(message = message, exitCode = 31)
