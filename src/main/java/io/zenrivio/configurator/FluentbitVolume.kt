/*
 * Carries the single path where a Fluent Bit volume is mounted.
 */
package io.zenrivio.configurator

data class FluentbitVolume(
    val mountPath: String
)
