/*
 * Builds a log message naming the resource class being listed and the labelSelectorInstallationId
 * value of the given Update4549.
 */
package io.zenrivio.installer.changelogs

internal class Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmListClosure(
    private val clazz: Class<*>,
    private val update4549: Update4549,
) : () -> Any? {
    override fun invoke(): Any? = "list resource ${clazz.name} with label ${update4549.labelSelectorInstallationId}"
}
