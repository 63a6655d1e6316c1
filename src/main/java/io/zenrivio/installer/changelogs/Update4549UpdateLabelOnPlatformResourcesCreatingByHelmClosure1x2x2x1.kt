package io.zenrivio.installer.changelogs

internal class Update4549UpdateLabelOnPlatformResourcesCreatingByHelmClosure1x2x2x1(
    private val clazz: Class<*>,
) : () -> Any? {
    override fun invoke(): Any? = "set label on resource ${clazz.name}"

}
