/*
 * Supplies the fixed log message about updating the platform CR and configmap created by Helm.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnPlatformInCommonClosure : () -> Any? {
    override fun invoke(): Any? = "update platform cr and configmap created by helm chart platform"
}
