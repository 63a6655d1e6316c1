/*
 * Reports with exit code 14 a certificate whose validity period has not yet started.
 */
package io.zenrivio.installer.checkers

class CertificateNotYetValidError : CheckError(14, "certificate not yet valid")
