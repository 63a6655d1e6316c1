/*
 * Wraps an IOException as exit code 11 and keeps it as the cause.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class ConnectURLError(e: IOException) : CheckError(11, "Connect error: ${e.message}", e)
