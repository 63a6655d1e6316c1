package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnPlatformInCommonClosure1x4x6x1 : () -> Any? {
    override fun invoke(): Any? = "set label on platforms "
}
