/*
 * Parses option text with toInt, so non-integer or out-of-range text throws NumberFormatException.
 */
package io.zenrivio.installer

internal class IntBeanPropOption :
    BeanPropOption(
        metavar = "INT",
        help = "an integer",
        convertor = { it.toInt() },
    )
