/*
 * Wraps a mail messaging exception as a check error, quoting its class and message.
 */
package io.zenrivio.installer.checkers

import javax.mail.MessagingException

class ProtocolSMTPError(e: MessagingException) :
    CheckError(12, "protocol error ${e.javaClass.simpleName}: ${e.message}", e)
