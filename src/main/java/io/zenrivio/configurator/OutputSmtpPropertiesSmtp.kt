/*
 * Pairs the SMTP authentication flag with the nested STARTTLS setting.
 */
package io.zenrivio.configurator

data class OutputSmtpPropertiesSmtp(
    val auth: Boolean,
    val starttls: OutputSmtpPropertiesSmtpStartls
)
