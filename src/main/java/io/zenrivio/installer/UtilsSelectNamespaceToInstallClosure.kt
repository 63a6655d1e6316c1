/*
 * Supplies the captured namespace string unchanged each time it is invoked.
 */
package io.zenrivio.installer

internal class UtilsSelectNamespaceToInstallClosure(private val namespace: String) : () -> String {
    override fun invoke(): String {
        return namespace
    }
}
