/*
 * Singleton VolumeSizeUnit whose suffix string is "u", shared by all uses.
 */
package io.zenrivio.installer

object Micro : VolumeSizeUnit("u")
