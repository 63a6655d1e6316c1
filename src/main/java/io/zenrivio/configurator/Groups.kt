/*
 * Pairs a group name with its GroupRole as one immutable value.
 */
package io.zenrivio.configurator

data class Groups(val name: String, val role: GroupRole)
