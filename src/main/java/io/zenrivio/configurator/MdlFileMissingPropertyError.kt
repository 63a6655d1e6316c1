/*
 * Data-class error that passes its message and code 32 to ConfiguratorError, with an optional
 * cause.
 */
package io.zenrivio.configurator

data class MdlFileMissingPropertyError(override val message: String, override val cause: Throwable? = null): ConfiguratorError(message, 32)
