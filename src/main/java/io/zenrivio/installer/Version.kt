/*
 * Holds a three-part version, parses it from dotted text and orders versions by major, then minor,
 * then patch.
 */
package io.zenrivio.installer

data class Version(val major: Int, val minor: Int, val patch: Int = 0) : Comparable<Version> {
    /**
     * Returns the difference of the first unequal part, e.g. 1.2.0 against 1.5.9 gives -3.
     */
    override fun compareTo(other: Version): Int  {
        (major - other.major).takeIf { it != 0 }?.let { return it }
        (minor - other.minor).takeIf { it != 0 }?.let { return it }
        return patch - other.patch
    }
    companion object {
        fun fromString(spec: String): Version {
            // Exactly three integer parts are required, so '1.2' or '1.x.0' raises
            // IllegalArgumentException.
            val ints = spec
                .split(".")
                .let { if (it.size != 3) throw IllegalArgumentException("Invalid version spec '$spec': expecting exactly 3 parts") else it }
                .map { value -> try { value.toInt() } catch (e: NumberFormatException) { throw IllegalArgumentException("Invalid version spec '$spec': '$value' isn't a valid Int", e) } }
            return Version(ints[0], ints[1], ints[2])
        }
        fun fromStringRange(range: Pair<String, String>): ClosedRange<Version> = fromString(range.first)..fromString(range.second)
    }
}
