/*
 * Holds one UI flag for the external library, enabled unless set to false.
 */
package io.zenrivio.configurator

data class OutputUi(
    val externalLibEnabled: Boolean = true
)
