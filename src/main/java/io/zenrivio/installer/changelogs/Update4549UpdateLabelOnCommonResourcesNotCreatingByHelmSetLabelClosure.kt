/*
 * Supplies the fixed log message about setting the label on the pvc resource.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnCommonResourcesNotCreatingByHelmSetLabelClosure : () -> Any? {
    override fun invoke(): Any? = "set label on resource pvc"
}
