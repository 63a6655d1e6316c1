/*
 * Singleton VolumeSizeUnit whose suffix string is "m", shared by all uses.
 */
package io.zenrivio.installer

object Milli : VolumeSizeUnit("m")
