/*
 * Root clikt command that prints a version banner, registers seven subcommands and stores the
 * parsed --snapshot flag as Options in an OptionsHolder. The holder is shared through the context,
 * so commands below it in the same context tree can find it.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.subcommands
import com.github.ajalt.clikt.output.TermUi
import com.github.ajalt.clikt.parameters.options.flag
import com.github.ajalt.clikt.parameters.options.option

import io.zenrivio.installer.checkers.CheckerCommand

class SaagiectlCommand : CliktCommand(name = "saagiectl") {
    private val snapshot by option().flag()
    private val option by OptionsHolderFinder()

    init {
        // Runs in init, so the banner prints on construction, even for --help or a parse error.
        TermUi.echo("Welcome to the Zenrivio Controller v${Utils.displayVersion()}")

        subcommands(
                ConfigureCommand(),
                ValidateCommand(),
                InstallCommand(),
                UpgradeCommand(),
                DescribeCommand(),
                UploadCommand(),
                CheckerCommand()
        )
    }

    override fun run() {
        // Clikt runs this before any subcommand, so the flag is stored first.
        option.set(Options(snapshot = snapshot))
    }
}
