/*
 * Singleton VolumeSizeUnit built with the unit string "Ei".
 */
package io.zenrivio.installer

public object ExaBit : VolumeSizeUnit("Ei")
