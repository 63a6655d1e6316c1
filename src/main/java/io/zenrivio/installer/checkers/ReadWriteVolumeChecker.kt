/*
 * Checks a volume under a prefix directory by writing a fixed text to test.txt and reading it
 * back. A failed write, a failed read and a content mismatch each give their own error.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import java.io.File
import java.io.IOException

class ReadWriteVolumeChecker(private val prefix: File, private val volume: String) :
    Checker<Unit>("Check read and write in volume $volume") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {

        // writeText overwrites any existing test.txt, and the file stays in place after the check.
        val file = File(prefix, "$volume/test.txt")

        try {
            // A failed write returns at once, so the read is never attempted.
            file.writeText(TEST_DATA)
        } catch (e: IOException) {
            return Left(IOWriteVolumeError(e))
        }

        return try {
            val text = file.readText()
            when (text) {
                TEST_DATA -> Right(Unit)
                else -> Left(ReadVolumeError(text, TEST_DATA))
            }
        } catch (e: IOException) {
            Left(IOReadVolumeError(e))
        }
    }

    companion object {
        const val TEST_DATA = "hello"
    }

}
