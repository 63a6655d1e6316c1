/*
 * Runs the shared admin group search with only a member filter on the admin DN, and succeeds
 * whenever that search succeeds, without checking which groups came back.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import io.zenrivio.configurator.OutputCommonLdap
import javax.naming.ldap.InitialLdapContext

class AdminGroupsWithoutOCChecker(private val ldap: OutputCommonLdap, private val ctx: InitialLdapContext) : Checker<Unit>("Checking if administrator is in admin group (without objectClass)") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val filter = "(member=${ldap.user_dn})"
        return checkAdminGroups(ldap, ctx, filter).map { Unit }
    }
}
