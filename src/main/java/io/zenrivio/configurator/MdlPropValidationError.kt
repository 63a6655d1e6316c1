/*
 * Reports a failed Mdl property check, with exit code 36.
 */
package io.zenrivio.configurator

data class MdlPropValidationError(
    override val message: String
) : ConfiguratorError(message = message, exitCode = 36)
