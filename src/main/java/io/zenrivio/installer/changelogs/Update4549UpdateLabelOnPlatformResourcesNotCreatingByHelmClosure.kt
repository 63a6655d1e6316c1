/*
 * Supplies the fixed log message about updating controller-created resources in platform
 * namespaces.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmClosure : () -> Any? {
    override fun invoke(): Any? = "Update resources in platform namespaces created by controller"
}
