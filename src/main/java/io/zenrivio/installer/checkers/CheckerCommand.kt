/*
 * Groups the LDAP, SMTP, TLS, volume and URL checkers as subcommands; the parent command does
 * nothing itself, so its run is empty.
 */
package io.zenrivio.installer.checkers

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.subcommands

class CheckerCommand : CliktCommand() {
    init {
        subcommands(
                LDAPCommandChecker(),
                SMTPCommandChecker(),
                TLSCommandChecker(),
                VolumeCommandChecker(),
                URLCommandChecker()
        )
    }

    override fun run() {}
}
