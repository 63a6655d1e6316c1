/*
 * Reports an IOException as a check error with exit code 13, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class IOSMTPError(e: IOException) : CheckError(13, "IO error ${e::class.java.simpleName}: ${e.message}", e)
