/*
 * Wraps one required sender string, with no default to fall back on.
 */
package io.zenrivio.configurator

data class OutputMail(
        val sender: String
)
