/*
 * Indenter whose prefix grows by a fixed step at each nesting level.
 */
package io.zenrivio.installer.checkers

class ConstantIndenter(
    private val appendIndent: String,
    private val currentIndent: String = ""
) : Indenter {
    override fun value(): String = currentIndent

    /**
     * The name is ignored. With a step of two spaces, the levels give no spaces, then two, then
     * four.
     */
    override fun indenter(name: String): ConstantIndenter =
        ConstantIndenter(
            appendIndent,
            appendIndent + currentIndent
        )

    override fun indent(message: String): String = currentIndent + message
}
