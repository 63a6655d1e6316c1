/*
 * Singleton VolumeSizeUnit whose suffix string is "Mi", shared by all uses.
 */
package io.zenrivio.installer

object MegaBit : VolumeSizeUnit("Mi")
