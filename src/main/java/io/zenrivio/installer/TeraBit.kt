/*
 * Singleton VolumeSizeUnit whose constructor is given the string "Ti".
 */
package io.zenrivio.installer

object TeraBit: VolumeSizeUnit("Ti")
