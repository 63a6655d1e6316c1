/*
 * Groups the mail transport protocol with the SMTP auth and STARTTLS settings.
 */
package io.zenrivio.configurator

data class OutputSmtpPropertiesMail(
    val transport: OutputSmtpPropertiesMailTransport,
    val smtp: OutputSmtpPropertiesSmtp
)
