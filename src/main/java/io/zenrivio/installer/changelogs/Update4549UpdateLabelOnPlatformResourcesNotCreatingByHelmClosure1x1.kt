package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmClosure1x1 : () -> Any? {
    override fun invoke(): Any? = "Update resources in platform namespaces created by controller"
}
