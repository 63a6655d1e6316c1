/*
 * Configurator error that carries a message, an optional cause and the fixed code 201.
 */
package io.zenrivio.configurator

data class WriteObjError(override val message: String, override val cause : Throwable? = null) : ConfiguratorError(message, 201)
