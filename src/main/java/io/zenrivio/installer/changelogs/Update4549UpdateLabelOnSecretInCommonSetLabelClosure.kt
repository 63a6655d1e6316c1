/*
 * Supplies the fixed log message about setting labels on secrets.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnSecretInCommonSetLabelClosure : () -> Any? {
    override fun invoke(): Any? = "set label on secrets"
}
