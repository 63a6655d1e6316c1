/*
 * Singleton VolumeSizeUnit whose suffix string is "E".
 */
package io.zenrivio.installer

public object Exa : VolumeSizeUnit("E")
