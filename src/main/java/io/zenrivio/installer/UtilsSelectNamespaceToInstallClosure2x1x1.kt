package io.zenrivio.installer

internal class UtilsSelectNamespaceToInstallClosure2x1x1(private val namespace: String) : () -> String {
    override fun invoke(): String {
        return namespace
    }
}
