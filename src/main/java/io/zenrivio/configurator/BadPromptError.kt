/*
 * Represents a bad prompt as a ConfiguratorError that keeps the given message and passes 202.
 */
package io.zenrivio.configurator

data class BadPromptError(override val message: String) : ConfiguratorError(message, 202)
