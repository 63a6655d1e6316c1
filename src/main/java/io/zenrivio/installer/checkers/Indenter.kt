/*
 * Contract for indented output: a prefix value, named child indenters, and message indenting.
 */
package io.zenrivio.installer.checkers

interface Indenter {
    fun value(): String
    fun indenter(name: String): Indenter

    fun indent(message: String): String
}
