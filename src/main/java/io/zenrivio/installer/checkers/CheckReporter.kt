/*
 * Receives a check's progress: start returns the reporter that takes that check's output and its
 * final result.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either

interface CheckReporter {
    fun start(title: String): CheckReporter
    fun print(message: String)
    fun end(res: Either<CheckError, *>)
}
