/*
 * Wraps a naming exception as a check error, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import javax.naming.NamingException

class LDAPError(e: NamingException) :
    CheckError(10, "LDAP error ${e.javaClass.simpleName}: ${e.message}", e)
