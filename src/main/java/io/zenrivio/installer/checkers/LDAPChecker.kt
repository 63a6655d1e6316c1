package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import io.zenrivio.configurator.OutputCommonLdap
import io.zenrivio.configurator.OutputSecurityAccess
import javax.naming.ldap.InitialLdapContext

class LDAPChecker(private val ldap: OutputCommonLdap, private val access: OutputSecurityAccess) :
    Checker<Unit>("LDAP Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = either {
        val ctx = Connect(ldap).run(reporter).bind() as InitialLdapContext
        BindAdminChecker(ldap, ctx).run(reporter).onLeft { ctx.close() }.bind()
        val checkers = arrayOf(
            GroupsChecker(ldap, ctx),
            GroupsWithMembershipChecker(ldap, ctx),
            UsersChecker(ldap, ctx),
            AdminGroupsWithOCChecker(ldap, access, ctx),
            AdminGroupsWithoutOCChecker(ldap, ctx)
        )
        CheckerUnion(99, *(checkers)).run(reporter).also { ctx.close() }.bind()
    }

}
