/*
 * Pairs an amount with a unit; toString prints the amount then the symbol, so Int 5 prints as 5.0.
 */
package io.zenrivio.installer

data class VolumeSize(val n: Double, val unit: VolumeSizeUnit) {
    constructor(n: Int, unit: VolumeSizeUnit): this(n.toDouble(), unit)
    override fun toString(): String = "$n${unit.symbol}"
}
