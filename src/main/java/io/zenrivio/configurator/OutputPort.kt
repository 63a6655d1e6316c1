/*
 * Pairs a port number with an OutputProtocol; the number is not range-checked.
 */
package io.zenrivio.configurator

data class OutputPort(
        val port: Int,
        val protocol: OutputProtocol
)
