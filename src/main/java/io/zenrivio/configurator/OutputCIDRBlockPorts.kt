/*
 * Pairs a CIDR block string with an optional list of port entries.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class OutputCIDRBlockPorts(val cidrBlock: String, val ports: Option<List<OutputPort>>)
