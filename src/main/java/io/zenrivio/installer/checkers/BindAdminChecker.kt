/*
 * Checks that the configured admin DN and password can bind to the LDAP server, and reports any
 * naming failure as an admin bind error.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.zenrivio.configurator.OutputCommonLdap
import javax.naming.Context
import javax.naming.NamingException
import javax.naming.ldap.InitialLdapContext

class BindAdminChecker(private val ldap: OutputCommonLdap, private val ctx: InitialLdapContext) : Checker<Unit>("Checking administrator bind with user ${ldap.user_dn}") {
    override fun check(reporter: CheckReporter): Either<AdminBindLDAPError, Unit> {
        try {
            ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, ldap.user_dn)
            ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, ldap.password)
            // The reconnect makes the new principal and credentials take effect, and they stay in
            // ctx's environment, so later users of the same context run as the admin.
            ctx.reconnect(null)
        } catch (e: NamingException) {
            return AdminBindLDAPError(e).left()
        }
        return Unit.right()
    }
}
