/*
 * Builds a log message naming the resource class whose label is being set.
 */
package io.zenrivio.installer.changelogs

internal class Update4549UpdateLabelOnPlatformResourcesCreatingByHelmSetLabelClosure(
    private val clazz: Class<*>,
) : () -> Any? {
    override fun invoke(): Any? = "set label on resource ${clazz.name}"

}
