/*
 * A check error with exit code 17, for a key usage that lacks digital signature or key
 * encipherment.
 */
package io.zenrivio.installer.checkers

class InvalidKeyUsageCertError : CheckError(exitCode = 17, message = "missing digital signature or key encipherment") {
}
