/*
 * Opens a JNDI LDAP context at the configured URL and returns it as the success value. Any
 * NamingException is turned into an exit-code-11 error.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.zenrivio.configurator.OutputCommonLdap
import java.util.Hashtable
import javax.naming.Context
import javax.naming.NamingException
import javax.naming.ldap.Control
import javax.naming.ldap.InitialLdapContext

class Connect(private val ldap: OutputCommonLdap) :
    Checker<InitialLdapContext>("Connecting to the LDAP server at ${ldap.url}") {

    public override fun check(reporter: CheckReporter): Either<CheckError, InitialLdapContext> {
        // Only the context factory and the URL are set, so the environment carries no credentials
        // or other settings.
        val env = Hashtable<String, String>()
        env[Context.INITIAL_CONTEXT_FACTORY] = "com.sun.jndi.ldap.LdapCtxFactory"
        env[Context.PROVIDER_URL] = ldap.url
        // The request-control array is empty, so no LDAP controls are sent.
        val control = arrayOf<Control>()
        return try {
            InitialLdapContext(env, control).right()
        } catch (e: NamingException) {
            ConnectionLDAPError(e).left()
        }
    }
}
