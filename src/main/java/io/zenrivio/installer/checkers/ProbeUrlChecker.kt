/*
 * Checks that a URL is reachable by opening an HTTP connection and connecting. An unknown host, a
 * refused connection and any other I/O failure each map to their own check error.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

class ProbeUrlChecker(private val url: String) :
    Checker<Unit>("Trying a GET to: $url") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        // UnknownHostException and ConnectException are IOException subclasses, so they are caught
        // before the general case.
        return try {
            val connection = URL(url)
                .openConnection() as HttpURLConnection

            try {
                // No response is read, and disconnect runs whether connect succeeds or throws.
                connection.connect()
            } finally {
                connection.disconnect()
            }

            Right(Unit)
        } catch (e: UnknownHostException) {
            Left(UnknownHostURLError())
        } catch (e: ConnectException) {
            Left(ConnectURLError(e))
        } catch (e: IOException) {
            Left(IOURLError(e))
        }
    }
}
