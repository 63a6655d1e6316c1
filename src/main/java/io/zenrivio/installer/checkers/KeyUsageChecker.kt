package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.security.cert.X509Certificate

/*
The following is excerpted from RFC 5280.

KeyUsage ::= BIT STRING {
     digitalSignature        (0),
     nonRepudiation          (1),   -- recent editions of X.509 have
                                    -- renamed this bit to contentCommitment
     keyEncipherment         (2),
     dataEncipherment        (3),
     keyAgreement            (4),
     keyCertSign             (5),
     cRLSign                 (6),
     encipherOnly            (7),
     decipherOnly            (8) }
 */
class KeyUsageChecker(private val cert: X509Certificate) : Checker<Unit>("Checking key usage") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        // This is null when the certificate has no key usage extension.
        val keyUsages = cert.keyUsage

        return if (keyUsages == null) {
            NoKeyUsageCertError().left()
        } else if (keyUsages[KeyUsageIndex.digitalSignature] && (keyUsages[KeyUsageIndex.keyEncipherment] || cert.publicKey.algorithm != "RSA")) {
            Unit.right()
        } else {
            InvalidKeyUsageCertError().left()
        }
    }
}
