/*
 * Reports, with exit code 13, an LDAP lookup that named an entry that does not exist.
 */
package io.zenrivio.installer.checkers

import javax.naming.NameNotFoundException

class BadFilterLDAPError(e: NameNotFoundException) : CheckError(13, "bad filter: ${e.message}", e)
