/*
 * Wraps the mail settings one level deeper in the SMTP property tree.
 */
package io.zenrivio.configurator

data class OutputSmtpProperties(
    val mail: OutputSmtpPropertiesMail
)
