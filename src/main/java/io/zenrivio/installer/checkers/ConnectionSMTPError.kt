/*
 * Exit-code-11 error for a MessagingException such as MailConnectException, recording its class
 * and message.
 */
package io.zenrivio.installer.checkers

import javax.mail.MessagingException

class ConnectionSMTPError(e: MessagingException) :
    CheckError(
        11,
        "connection error ${e.javaClass.simpleName}: ${e.message}",
        e
    )
