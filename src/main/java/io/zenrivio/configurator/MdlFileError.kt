/*
 * Data-class error that passes its message and code 34 to ConfiguratorError, with an optional
 * cause.
 */
package io.zenrivio.configurator

data class MdlFileError(override val message: String, override val cause: Throwable? = null): ConfiguratorError(message, 34)
