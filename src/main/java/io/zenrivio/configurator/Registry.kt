/*
 * Holds a registry's server string as a data class.
 */
package io.zenrivio.configurator

data class Registry(val server: String)
