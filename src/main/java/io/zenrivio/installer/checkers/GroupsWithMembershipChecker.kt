/*
 * Runs the same search as the groups check but with a presence filter on the membership attribute.
 * It counts entries under the groups base DN that have any value for that attribute.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.zenrivio.configurator.OutputCommonLdap
import java.util.Collections
import javax.naming.NameNotFoundException
import javax.naming.NamingException
import javax.naming.ldap.InitialLdapContext

class GroupsWithMembershipChecker(private val ldap: OutputCommonLdap, private val ctx: InitialLdapContext) :
    Checker<Unit>("Checking for groups with membership") {


    public override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val groupsWithMembership = try {
            // If the attribute is member, the filter is (member=*). Object classes are not part of
            // the filter, so any entry type that has the attribute is counted.
            Collections.list(
                ctx.search(
                    groupsBaseDn(ldap),
                    "(${ldap.group_membership_attribute}=*)",
                    subTreeSearch
                )
            )
        } catch (e: NameNotFoundException) {
            return BadFilterLDAPError(e).left()
        } catch (e: NamingException) {
            return LDAPError(e).left()
        }
        // An empty result reuses GroupNotFoundLDAPError, exit code 14.
        if (groupsWithMembership.isEmpty()) {
            return GroupNotFoundLDAPError().left()
        } else {
            reporter.print("${groupsWithMembership.size} groups found")
            return Unit.right()
        }
    }
}
