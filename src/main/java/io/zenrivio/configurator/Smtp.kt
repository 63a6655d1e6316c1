/*
 * Immutable mail server settings for sending email; username and password are Option values that
 * default to None when omitted.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class Smtp(val host: String,
            val port: Int,
            val authEnabled: Boolean,
            val username: Option<String> = None,
            val password: Option<String> = None,
            val protocol: SmtpProtocol,
            val startTls: Boolean,
            val from: String)
