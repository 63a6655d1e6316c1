/*
 * Turns an SMTP authentication failure into a check error with exit code 10.
 */
package io.zenrivio.installer.checkers

import javax.mail.AuthenticationFailedException

class AuthenticationSMTPError(e: AuthenticationFailedException) : CheckError(10, "authentication error ${e.javaClass.simpleName}: ${e.message}", e)
