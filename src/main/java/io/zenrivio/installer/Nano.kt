/*
 * Singleton VolumeSizeUnit whose constructor is given the string "n".
 */
package io.zenrivio.installer

object Nano: VolumeSizeUnit("n")
