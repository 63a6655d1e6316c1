/*
 * Reports an IOException as a check error with exit code 10, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class IOWriteVolumeError(e: IOException) : CheckError(10, "IO error ${e::class.java.simpleName}: ${e.message}", e)
