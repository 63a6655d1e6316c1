/*
 * Wraps a list of Platform records so they can be passed around as a single value.
 */
package io.zenrivio.configurator

data class Platforms(val platforms: List<Platform>)
