/*
 * Accepts a certificate only if its extended key usage lists the server-authentication purpose.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.security.cert.X509Certificate

class ExtendedKeyUsageChecker(private val cert: X509Certificate) : Checker<Unit>("Checking extended key usage") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        return when {
            // A null list means the certificate has no extended key usage extension, which is
            // reported apart from a list that lacks serverAuth.
            cert.extendedKeyUsage == null ->
                NoExtendedKeyUsageError().left()

            // TLS server authentication purpose
            cert.extendedKeyUsage.contains(KeyPurposeId.serverAuth) -> Unit.right()

            else -> InvalidExtendedKeyUsageError().left()
        }
    }
}
