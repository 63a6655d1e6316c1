/*
 * Reports an unusable certificate with exit code 12, adding the exception's type and message when
 * one is given.
 */
package io.zenrivio.installer.checkers

import java.security.cert.CertificateException

class BadCertificateError(e: CertificateException? = null) : CheckError(12, "Bad certificate ${e?.let { "${it.javaClass.simpleName}: ${it.message}" } ?: ""}", e)
