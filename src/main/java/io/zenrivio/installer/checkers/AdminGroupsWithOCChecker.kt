/*
 * Verifies that the configured admin user belongs to the configured admin group, searching only
 * groups that also match the object class condition built from group_object_classes.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import io.zenrivio.configurator.OutputCommonLdap
import io.zenrivio.configurator.OutputSecurityAccess
import javax.naming.ldap.InitialLdapContext

class AdminGroupsWithOCChecker(private val ldap: OutputCommonLdap, private val access: OutputSecurityAccess, private val ctx: InitialLdapContext) : Checker<Unit>("Checking if administrator is in admin group (with objectClass)") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val filter = "(&(member=${ldap.user_dn})${computeOCFilter(ldap.group_object_classes)})"
        return checkAdminGroups(ldap, ctx, filter).flatMap {
            val values = it.map { it.attributes[ldap.group_name_id_field] }
            // Passes when any found group's first name value equals adminGroup; for example,
            // groups named users and admins pass when adminGroup is admins.
            if (values.any { it[0] == access.adminGroup }) Unit.right() else AdminNotInAdminGroupLDAPError(ldap.user_dn, access.adminGroup).left()
        }
    }
}
