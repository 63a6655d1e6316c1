/*
 * Supplies the fixed log message announcing that the platform k8s controller is disabled.
 */
package io.zenrivio.installer.changelogs

internal object Update4549DisablePlatformK8controllerClosure : () -> Any? {
    override fun invoke(): Any? = "Disable platform k8s controller to avoid problem with update labels"
}
