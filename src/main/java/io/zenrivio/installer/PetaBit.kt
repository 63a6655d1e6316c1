/*
 * Singleton VolumeSizeUnit whose constructor is given the string "Pi".
 */
package io.zenrivio.installer

object PetaBit: VolumeSizeUnit("Pi")
