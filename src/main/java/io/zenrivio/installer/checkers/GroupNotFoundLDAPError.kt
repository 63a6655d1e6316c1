/*
 * Exit-code-14 error, with no cause, for a group search that finds nothing.
 */
package io.zenrivio.installer.checkers

class GroupNotFoundLDAPError : CheckError(14, "no group found")
