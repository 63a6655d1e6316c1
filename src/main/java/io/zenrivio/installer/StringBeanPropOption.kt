/*
 * Passes option text through unchanged and gives no help argument of its own.
 */
package io.zenrivio.installer

internal class StringBeanPropOption :
    BeanPropOption(
        metavar = "TEXT",
        convertor = { it },
    )
