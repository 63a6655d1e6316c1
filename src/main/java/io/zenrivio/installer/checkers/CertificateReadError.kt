/*
 * Wraps an IO failure while reading the certificate, with exit code 11.
 */
package io.zenrivio.installer.checkers

import java.io.IOException

class CertificateReadError(e: IOException) : CheckError(11, "IO error reading the certificate ${e.javaClass.simpleName}: ${e.message}", e)
