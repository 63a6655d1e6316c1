/*
 * Supplies the fixed log message about updating service accounts created from requirement.yml.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateResourcesCreatedByRequirementClosure : () -> Any? {
    override fun invoke(): Any? = "Update service accounts created from requirement.yml"
}
