/*
 * Singleton volume size unit that passes "Ki" to the VolumeSizeUnit constructor.
 */
package io.zenrivio.installer

object KiloBit : VolumeSizeUnit("Ki")
