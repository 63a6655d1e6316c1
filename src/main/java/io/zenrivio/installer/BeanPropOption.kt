/*
 * Sealed base that holds an optional metavar, help text that defaults to empty, and a
 * String-to-Any convertor.
 */
package io.zenrivio.installer

sealed class BeanPropOption(
        val metavar: String? = null,
        val help: String = "",
        val convertor: (String) -> Any
)
