/*
 * Describes an SMTP server by host and port, with optional credentials defaulting to None and
 * nested mail properties.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputSmtp(
    val host: String,
    val port: Int,
    val username: Option<String> = None,
    val password: Option<String> = None,
    val properties: OutputSmtpProperties
)
