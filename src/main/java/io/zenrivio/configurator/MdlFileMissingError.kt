/*
 * Data-class error that passes its message and code 33 to ConfiguratorError, with an optional
 * cause.
 */
package io.zenrivio.configurator

data class MdlFileMissingError(override val message: String, override val cause: Throwable? = null): ConfiguratorError(message, 33)
