/*
 * Verifies the LDAP setup. It connects through Connect, confirms the admin bind, then runs the
 * group, membership, user and admin-group checks together. The first failure ends the either
 * block, and the context is always closed once it is open. Helpers build objectClass filters and
 * base DNs, and search for admin groups.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import io.zenrivio.configurator.OutputCommonLdap
import io.zenrivio.configurator.OutputSecurityAccess
import java.util.Collections
import javax.naming.NameNotFoundException
import javax.naming.NamingException
import javax.naming.directory.SearchControls
import javax.naming.directory.SearchResult
import javax.naming.ldap.InitialLdapContext

class LDAPChecker(private val ldap: OutputCommonLdap, private val access: OutputSecurityAccess) :
    Checker<Unit>("LDAP Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = either {
        // If the connection fails, the code returns before the try block, so there is no context
        // to close.
        val ctx = Connect(ldap).run(reporter).bind()
        try {
            BindAdminChecker(ldap, ctx).run(reporter).bind()
            val checkers = arrayOf(
                GroupsChecker(ldap, ctx),
                GroupsWithMembershipChecker(ldap, ctx),
                UsersChecker(ldap, ctx),
                AdminGroupsWithOCChecker(ldap, access, ctx),
                AdminGroupsWithoutOCChecker(ldap, ctx)
            )
            CheckerUnion(99, *(checkers)).run(reporter).bind()
        } finally {
            ctx.close()
        }
    }

}

// Performs the search in a subtree
val subTreeSearch = SearchControls().also {
    it.searchScope = SearchControls.SUBTREE_SCOPE
}

/**
 * For example, ["top", " group "] gives (objectClass=top)(objectClass=group). No & wrapper is
 * added, and an empty list gives an empty string.
 */
fun computeOCFilter(ocList: List<String>): String =
    ocList.joinToString("") { "(objectClass=${it.trim()})" }

/**
 * Renamed on the JVM, because both functions would otherwise compile to the same static
 * computeOCFilter(List) signature.
 */
@JvmName("computeOCFilterOfList")
fun List<String>.computeOCFilter(): String = computeOCFilter(this)

fun groupsBaseDn(ldap: OutputCommonLdap) =
    "${ldap.groups_base_search},${ldap.partition_suffix}"

fun OutputCommonLdap.usersBaseDn() =
    "${users_base_search},${partition_suffix}"

fun checkAdminGroups(
    ldap: OutputCommonLdap,
    ctx: InitialLdapContext,
    filter: String,
): Either<CheckError, List<SearchResult>> {
    val controls = SearchControls().also {
        it.searchScope = SearchControls.SUBTREE_SCOPE
        it.returningAttributes = arrayOf(ldap.group_name_id_field)
    }
    return try {
        val enumeration = ctx.search(groupsBaseDn(ldap), filter, controls)
        val groupsOfAdmin = Collections.list(enumeration)
        // An empty result means no group matched the filter, and it is reported as its own error.
        if (groupsOfAdmin.isEmpty()) {
            NoGroupWithAdminLDAPError().left()
        } else {
            groupsOfAdmin.right()
        }
    } catch (e: NameNotFoundException) {
        // Caught before NamingException, its superclass, so the generic handler does not absorb
        // it.
        BadFilterLDAPError(e).left()
    } catch (e: NamingException) {
        LDAPError(e).left()
    }
}
