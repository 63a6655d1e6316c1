package io.zenrivio.installer.changelogs

internal class Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmClosure1x4x1x1x4x1(
    private val clazz: Class<*>,
) : () -> Any? {
    override fun invoke(): Any? =
        "set label on resource ${clazz.name}"
}
