/*
 * Runs a titled check: it starts a sub-reporter, passes it to check, then ends the sub-reporter
 * with the result, which run returns unchanged.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either

abstract class Checker<V>(private val title: String) {
    open fun run(reporter: CheckReporter = PrintCheckReporter()): Either<CheckError, V> {
        return reporter
                .start(title)
                .let { subReporter -> check(subReporter).also { subReporter.end(it) } }
    }

    abstract fun check(reporter: CheckReporter): Either<CheckError, V>
}
