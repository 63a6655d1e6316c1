/*
 * Checks that an LDAP directory returns at least one user. It runs a subtree search under the
 * users base DN, AND-ing the configured object-class filters. Naming failures become Left errors,
 * an empty result becomes error 15, and a success reports the user count.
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

class UsersChecker(private val ldap: OutputCommonLdap, private val ctx: InitialLdapContext) :
    Checker<Unit>("Checking look up for users") {

    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val users = try {
            // Collections.list drains the whole enumeration, so every match is loaded before
            // counting.
            Collections.list(
                ctx.search(
                    ldap.usersBaseDn(),
                    "(&${ldap.user_name_object_classes.computeOCFilter()})",
                    subTreeSearch
                )
            )
        } catch (e: NameNotFoundException) {
            // NameNotFoundException extends NamingException, so this catch must stay first or it
            // would never be reached.
            return BadFilterLDAPError(e).left()
        } catch (e: NamingException) {
            return LDAPError(e).left()
        }
        return when (users.isEmpty()) {
            true -> CheckError(15, "no user found").left()
            false -> {
                reporter.print("${users.size} users found")
                return Unit.right()
            }
        }
    }
}
