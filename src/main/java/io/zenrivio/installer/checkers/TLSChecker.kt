/*
 * Checks a TLS certificate in order. It first loads the certificate from the secret directory,
 * then runs the validity, hostname and key-usage checks together, then the extended key-usage
 * check. A helper phrases the SubjectAlternativeName part of error messages.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import io.zenrivio.configurator.OutputCommonFile
import java.io.File
import java.security.cert.X509Certificate

class TLSChecker(
    private val secretDir: File,
    private val common: OutputCommonFile,
) : Checker<Unit>("TLS Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = either {
        // Every later check needs this certificate, so a load failure ends the block here.
        val cert: X509Certificate = CertificateLoadChecker(secretDir).run(reporter).bind()

        val checkerUnion = CheckerUnion(
            99,
            ValidityChecker(cert),
            HostnameChecker(cert, common),
            KeyUsageChecker(cert),
        )

        // A failing union stops the block before the extended key-usage check runs.
        checkerUnion.run(reporter).bind()

        // Result is not bound: extended key usage problems do not fail the check
        ExtendedKeyUsageChecker(cert).run(reporter)
    }
}


/**
 * An empty list gives the "no extension" wording; otherwise the list's toString is quoted, e.g.
 * ['[a.example, b.example]'].
 */
fun alternativeNameErrorMessage(alternativeNames: List<String>): String = if (alternativeNames.isEmpty()) {
    "And no SubjectAlternativeName extension found"
} else {
    "Found '$alternativeNames' in the SubjectAlternativeName extension"
}
