/*
 * Tests SMTP reachability by opening and closing a transport built from the configured protocol,
 * host, port and optional credentials. Failures are sorted into four error types by exception
 * class, and a clean connect returns Unit.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.sun.mail.util.MailConnectException
import io.zenrivio.configurator.OutputSmtp
import java.io.IOException
import java.util.Properties
import javax.mail.AuthenticationFailedException
import javax.mail.MessagingException
import javax.mail.Session
import javax.mail.URLName

class ConnectionSMTPChecker(private val smtp: OutputSmtp) : Checker<Unit>(
    "Checking mail connectivity via ${smtp.properties.mail.transport.protocol} to ${smtp.host}:${smtp.port}"
) {

    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        // Only the auth and STARTTLS flags go into the session properties; the protocol is passed
        // through the URLName.
        val props = Properties()
        props.setProperty("mail.smtp.auth", smtp.properties.mail.smtp.auth.toString())
        props.setProperty("mail.smtp.starttls.enable", smtp.properties.mail.smtp.starttls.enable.toString())
        val session = Session.getInstance(props)

        try {
            // A missing username or password becomes null in the URLName, and use closes the
            // transport even when connect throws.
            session
                .getTransport(
                    URLName(
                        smtp.properties.mail.transport.protocol,
                        smtp.host,
                        smtp.port,
                        null,
                        smtp.username.getOrElse { null },
                        smtp.password.getOrElse { null }
                    )
                )
                .use { it.connect() }
        } catch (e: AuthenticationFailedException) {
            // AuthenticationFailedException and MailConnectException both extend
            // MessagingException, so they must be caught before it or they would fall into
            // ProtocolSMTPError.
            return AuthenticationSMTPError(e).left()
        } catch (e: MailConnectException) {
            return ConnectionSMTPError(e).left()
        } catch (e: MessagingException) {
            return ProtocolSMTPError(e).left()
        } catch (e: IOException) {
            return IOSMTPError(e).left()
        }

        return Unit.right()
    }
}
