/*
 * Reports an invalid model with a fixed message, exit code 35 and an optional cause.
 */
package io.zenrivio.configurator

data class MdlValidationError(
    override val cause: Throwable? = null
) : ConfiguratorError(message = "Model is invalid", exitCode = 35)
