/*
 * Holds the single flag that turns STARTTLS on or off for SMTP.
 */
package io.zenrivio.configurator

data class OutputSmtpPropertiesSmtpStartls(
    val enable: Boolean
)
