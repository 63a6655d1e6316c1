/*
 * Defines the configure subcommand, which runs Configurator with options that a parent command
 * placed in the Clikt context.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.requireObject
import io.zenrivio.configurator.Configurator
import io.zenrivio.configurator.Utils.exit

class ConfigureCommand : CliktCommand(
    name = "configure",
    help = "Prepare the configuration files for the installation",
) {
    private val options by requireObject<OptionsHolder>()

    override fun run() {
        // A Left result ends the program through exit.
        Configurator(options.value).run().onLeft { exit(it) }
    }
}
