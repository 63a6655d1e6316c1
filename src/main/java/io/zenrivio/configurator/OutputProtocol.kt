/*
 * Names the two transport protocols, TCP and UDP, that an OutputPort can carry.
 */
package io.zenrivio.configurator

enum class OutputProtocol {
    TCP, UDP
}
