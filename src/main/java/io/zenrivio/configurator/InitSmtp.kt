/*
 * Builds the Smtp metamodel initializer over smtp.mdl. It prompts for host, port, authentication,
 * protocol, STARTTLS, credentials and sender address, and attaches validators to host, port, the
 * credentials and sender.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * Host has no default and must be non-empty, while port defaults to 25 and goes through
 * portValidator. Username and password are bound through depPrompt to authEnabled, which is listed
 * earlier, and they wrap nonEmptyValidator in optionValidator. The password uses passwordPrompt,
 * and the protocol choices come from SmtpProtocol::values.
 */
class InitSmtp(defaultValues: DefaultValues) : MetamodelInitializer<Smtp>(
    Smtp::class, File("smtp.mdl"), listOf(
        prop(Smtp::host, strPrompt("SMTP Host"), nonEmptyValidator),
        prop(Smtp::port, intPrompt("SMTP Port", 25), portValidator),
        prop(
            Smtp::authEnabled, boolPrompt(
                "SMTP: Enable authentication",
                defaultValues.smtp.authEnabled
            )
        ),
        prop(
            Smtp::protocol,
            enumPrompt(
                SmtpProtocol::valueOf,
                SmtpProtocol::values,
                "SMTP: Transport protocol",
                defaultValues.smtp.protocol
            )
        ),
        prop(
            Smtp::startTls,
            boolPrompt(
                "SMTP: Enable starttls",
                defaultValues.smtp.startTls
            )
        ),
        prop(
            Smtp::username,
            depPrompt(
                Smtp::authEnabled,
                strPrompt("SMTP username")
            ),
            optionValidator(nonEmptyValidator)
        ),
        prop(
            Smtp::password,
            depPrompt(
                Smtp::authEnabled,
                passwordPrompt("SMTP password")
            ),
            optionValidator(nonEmptyValidator)
        ),
        prop(
            Smtp::from,
            strPrompt(
                "Platform email sender ? (your SMTP gateway must allow this email address as the sender)",
                defaultValues.smtp.from
            ),
            nonEmptyValidator
        )
    )
)
