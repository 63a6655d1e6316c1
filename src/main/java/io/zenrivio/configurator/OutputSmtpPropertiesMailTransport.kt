/*
 * Holds the mail transport protocol name as a plain string, with no check on its value.
 */
package io.zenrivio.configurator

data class OutputSmtpPropertiesMailTransport(
    val protocol: String
)
