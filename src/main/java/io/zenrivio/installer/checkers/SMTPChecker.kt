/*
 * Groups the SMTP checks, here just the connection check, into a CheckerUnion run under the given
 * reporter.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import io.zenrivio.configurator.OutputSmtp

class SMTPChecker(private val smtp: OutputSmtp) :
    Checker<Unit>("SMTP Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val checkers = arrayOf(ConnectionSMTPChecker(smtp))
        return CheckerUnion(99, *checkers).run(reporter)
    }
}
