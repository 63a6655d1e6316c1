/*
 * Builds nested prefixes: each indenter call appends a name, so calling it with "a" and then "b"
 * turns "msg" into "a: b: msg".
 */
package io.zenrivio.installer.checkers

/**
 * An indenter prefixing messages with the accumulated names.
 */
class NameIndenter(private val currentIndent: String = "") : Indenter {
    override fun value(): String = currentIndent

    override fun indenter(name: String): NameIndenter = NameIndenter(indent(name))

    override fun indent(message: String): String {
        return if (currentIndent.isEmpty()) message else "$currentIndent: $message"
    }
}
