/*
 * Check error reported when a certificate carries no extended key usage.
 */
package io.zenrivio.installer.checkers

class NoExtendedKeyUsageError : CheckError(18, "no extended key usage in certificate")
