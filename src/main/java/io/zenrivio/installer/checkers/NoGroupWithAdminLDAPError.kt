/*
 * Check error reported when no LDAP group contains the admin.
 */
package io.zenrivio.installer.checkers

class NoGroupWithAdminLDAPError : CheckError(16, "no group contains the admin")
