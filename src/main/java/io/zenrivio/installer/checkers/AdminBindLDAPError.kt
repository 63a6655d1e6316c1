/*
 * Wraps a failed LDAP admin bind as a check error with exit code 12.
 */
package io.zenrivio.installer.checkers

import javax.naming.NamingException

class AdminBindLDAPError(e: NamingException) : CheckError(12, "error binding the admin ${e.javaClass.simpleName}: ${e.message}", e)
