/*
 * Bundles two read-write volume checks on the data directory, for "customer" and "common", into a
 * single union run with the caller's reporter.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import java.io.File

class VolumesChecker(private val dataDir: File) : Checker<Unit>("Volumes Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        val checkers = arrayOf<Checker<*>>(
            ReadWriteVolumeChecker(dataDir, "customer"), ReadWriteVolumeChecker(dataDir, "common")
        )
        return CheckerUnion(99, *checkers).run(reporter)
    }
}
