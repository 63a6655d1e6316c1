/*
 * Reports with exit code 10 that the certificate file was not found.
 */
package io.zenrivio.installer.checkers

class CertificateNotFoundError : CheckError(10, "certificate not found")
