/*
 * Sealed error family implementing Utils.Error with message, exit code and optional causes.
 */
package io.zenrivio.configurator

sealed class ConfiguratorError(
    override val message: String,
    override val exitCode: Int,
    override val cause: Throwable? = null,
    override val causeErrors: List<Utils.Error>? = null
) : Utils.Error
