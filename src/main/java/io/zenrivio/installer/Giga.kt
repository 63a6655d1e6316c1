/*
 * Singleton VolumeSizeUnit whose suffix string is "G".
 */
package io.zenrivio.installer

public object Giga : VolumeSizeUnit("G")
