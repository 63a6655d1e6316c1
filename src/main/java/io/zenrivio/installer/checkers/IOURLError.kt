/*
 * Reports an IOException as a check error with exit code 12, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class IOURLError(e: IOException) : CheckError(12, "IO error ${e::class.java.simpleName}: ${e.message}", e)
