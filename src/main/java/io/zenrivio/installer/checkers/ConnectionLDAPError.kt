/*
 * Exit-code-11 error that names the NamingException's class and message and keeps the exception as
 * its cause.
 */
package io.zenrivio.installer.checkers

import javax.naming.NamingException

class ConnectionLDAPError(e: NamingException) :
    CheckError(
        11,
        "error initializing LDAP connection ${e.javaClass.simpleName}: ${e.message}",
        e
    )
