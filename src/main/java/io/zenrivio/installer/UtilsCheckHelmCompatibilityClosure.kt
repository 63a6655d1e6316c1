/*
 * Lazily builds a log message naming the client being checked for compatibility.
 */
package io.zenrivio.installer

internal class UtilsCheckHelmCompatibilityClosure(private val client: String) : () -> String {
    override fun invoke(): String {
        return "check client $client compatibility"
    }
}
