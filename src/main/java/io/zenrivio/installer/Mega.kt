/*
 * Singleton VolumeSizeUnit whose suffix string is "M", shared by all uses.
 */
package io.zenrivio.installer

object Mega : VolumeSizeUnit("M")
