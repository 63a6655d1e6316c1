package io.zenrivio.installer.changelogs

internal object Update4549UpdateResourcesCreatedByRequirementClosure1x1 : () -> Any? {
    override fun invoke(): Any? = "Update service accounts created from requirement.yml"
}
