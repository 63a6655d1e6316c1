package io.zenrivio.installer

internal class UtilsRuncmdClosure1x1 (private val cmd: List<String>) : () -> String {
    override fun invoke(): String {
        return "Command launch: $cmd"
    }
}
