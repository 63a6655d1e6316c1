/*
 * A configurator error with a message, an optional cause and code 200 passed to its base.
 */
package io.zenrivio.configurator

open class ReadObjError(override val message: String, override val cause: Throwable? = null) : ConfiguratorError(message, 200)
