/*
 * A check error with exit code 19, for an extended key usage that lacks serverAuth.
 */
package io.zenrivio.installer.checkers

class InvalidExtendedKeyUsageError : CheckError(exitCode = 19, message = "no serverAuth in extended key usage") {
}
