/*
 * Checks that a subtree search under the groups base DN, filtered by the configured group object
 * classes, returns at least one entry, then prints the count.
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

class GroupsChecker(
    private val ldap: OutputCommonLdap,
    private val ctx: InitialLdapContext
) : Checker<Unit>("Checking look up for groups") {

    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val groups = try {
            // Collections.list reads the whole NamingEnumeration into a list so its size can be
            // reported.
            Collections.list(
                ctx.search(
                    groupsBaseDn(ldap),
                    "(&${computeOCFilter(ldap.group_object_classes)})",
                    subTreeSearch
                )
            )
        } catch (e: NameNotFoundException) {
            // NameNotFoundException extends NamingException, so it must be caught first; JNDI
            // raises it when the base DN does not exist.
            return BadFilterLDAPError(e).left()
        } catch (e: NamingException) {
            return LDAPError(e).left()
        }
        if (groups.isEmpty()) {
            return GroupNotFoundLDAPError().left()
        } else {
            reporter.print("${groups.size} groups found")
            return Unit.right()
        }
    }
}
