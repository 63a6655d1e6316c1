/*
 * Reports, with exit code 17, that the admin DN is missing from the admin group.
 */
package io.zenrivio.installer.checkers

class AdminNotInAdminGroupLDAPError(userDn: String, adminGroup: String) : CheckError(17, "the admin '$userDn' is not in the admin group '$adminGroup'")
