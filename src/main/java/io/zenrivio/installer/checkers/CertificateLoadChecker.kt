/*
 * Reads tls.crt from the secret directory and parses it as an X.509 certificate, returning it for
 * later checks or mapping each kind of failure to its own check error.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class CertificateLoadChecker(private val secretDir: File) : Checker<X509Certificate>("Loading the TLS certificate") {
    override fun check(reporter: CheckReporter): Either<CheckError, X509Certificate> {
        return try {
            FileInputStream(File(secretDir, "tls.crt")).use {
                // The nullable cast lets a null result from the factory be reported as a bad
                // certificate with no details.
                val cert = CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate?
                if (cert != null) cert.right()
                else BadCertificateError().left()
            }
        } catch (e: CertificateException) {
            BadCertificateError(e).left()
        } catch (e: FileNotFoundException) {
            CertificateNotFoundError().left()
        } catch (e: IOException) {
            CertificateReadError(e).left()
        }
    }
}
