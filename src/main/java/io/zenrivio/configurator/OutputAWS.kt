/*
 * Holds an AWS role ARN that may be absent, as an Option.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class OutputAWS(val roleARN: Option<String>)
