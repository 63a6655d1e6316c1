package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnSecretInCommonClosure1x4x1 : () -> Any? {
    override fun invoke(): Any? = "set label on secrets"
}
