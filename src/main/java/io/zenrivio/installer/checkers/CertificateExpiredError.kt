/*
 * Reports an expired certificate with exit code 13.
 */
package io.zenrivio.installer.checkers

class CertificateExpiredError : CheckError(13, "expired certificate")
