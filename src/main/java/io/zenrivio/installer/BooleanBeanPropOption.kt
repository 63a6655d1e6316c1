/*
 * Converts option text strictly: only exact lowercase "true" or "false" parse, and anything else
 * throws.
 */
package io.zenrivio.installer

internal class BooleanBeanPropOption :
    BeanPropOption(
        metavar = "BOOL",
        help = "\"true\" or \"false\"",
        convertor = { it.toBooleanStrict() },
    )
