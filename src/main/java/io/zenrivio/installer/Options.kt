/*
 * Immutable run settings; snapshot is false unless it is set explicitly.
 */
package io.zenrivio.installer

data class Options(val snapshot: Boolean = false)
