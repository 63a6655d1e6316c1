/*
 * Supplies a log message that shows the command list being launched.
 */
package io.zenrivio.installer

internal class UtilsRuncmdClosure (private val cmd: List<String>) : () -> String {
    override fun invoke(): String {
        return "Command launch: $cmd"
    }
}
