/*
 * Registers one validate subcommand for each ValidatorComponent entry, in enum order; run itself
 * does nothing, so all work happens in the subcommands.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.subcommands

class ValidateCommand : CliktCommand(
    name = "validate",
    help = "Run tests on your cluster to validate Zenrivio prerequisites"
) {
    init {
        subcommands(ValidatorComponent.entries.map { ValidateSubCommand(it) })
    }
    override fun run() {
    }
}
