/*
 * Singleton VolumeSizeUnit whose constructor is given the string "T".
 */
package io.zenrivio.installer

object Tera: VolumeSizeUnit("T")
