/*
 * Sealed base for size units, each holding the symbol that VolumeSize appends when printed.
 */
package io.zenrivio.installer

sealed class VolumeSizeUnit(val symbol: String)
