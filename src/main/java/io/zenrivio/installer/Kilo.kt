/*
 * Singleton volume size unit that passes "k" to the VolumeSizeUnit constructor.
 */
package io.zenrivio.installer

object Kilo : VolumeSizeUnit("k")
