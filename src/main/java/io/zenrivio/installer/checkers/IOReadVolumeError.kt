/*
 * Reports an IOException as a check error with exit code 11, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class IOReadVolumeError(e: IOException) : CheckError(11, "IO error ${e::class.java.simpleName}: ${e.message}", e)
