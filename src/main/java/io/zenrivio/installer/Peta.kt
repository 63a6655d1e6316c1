/*
 * Singleton VolumeSizeUnit whose constructor is given the string "P".
 */
package io.zenrivio.installer

object Peta: VolumeSizeUnit("P")
