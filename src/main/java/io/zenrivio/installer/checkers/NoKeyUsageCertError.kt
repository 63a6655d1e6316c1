/*
 * Check error reported when a certificate carries no key usage.
 */
package io.zenrivio.installer.checkers

class NoKeyUsageCertError : CheckError(16, "no key usage in certificate")
