package io.zenrivio.installer.checkers

/**
 * OIDs are dotted strings, matching what X509Certificate reports for extended key usage.
 */
object KeyPurposeId {
    // OID of the TLS server authentication extended key usage
    const val serverAuth = "1.3.6.1.5.5.7.3.1"
}
