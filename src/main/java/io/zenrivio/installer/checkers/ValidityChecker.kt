/*
 * Checks a certificate's validity period against the current time and turns an expired certificate
 * and a not-yet-valid one into separate check errors.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate

class ValidityChecker(private val cert: X509Certificate) : Checker<Unit>("Checking certificate validity") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = try {
        // Returns normally when now lies within notBefore..notAfter and otherwise throws.
        cert.checkValidity()
        Unit.right()
    } catch (e: CertificateExpiredException) {
        CertificateExpiredError().left()
    } catch (e: CertificateNotYetValidException) {
        CertificateNotYetValidError().left()
    }
}
