/*
 * Singleton VolumeSizeUnit whose suffix string is "Gi".
 */
package io.zenrivio.installer

public object GigaBit : VolumeSizeUnit("Gi")
