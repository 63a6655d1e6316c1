/*
 * Builds a validation configuration from an optional YAML file and command-line options, then runs
 * a Validator for this subcommand's component.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.requireObject
import com.github.ajalt.clikt.parameters.options.option
import java.io.File

class ValidateSubCommand(private val component: ValidatorComponent) : CliktCommand(
    name = component.name.lowercase(),
    help = component.help
) {
    /**
     * Taken from the parent command's context; Clikt fails when it is read if no parent set an
     * OptionsHolder.
     */
    private val options by requireObject<OptionsHolder>()
    private val confOptions = beanOptions(ValidateConf::class)
    private val confFile by option(help = "path to a YAML file containing configuration values", metavar = "FILE")
    override fun run() {
        val conf = ValidateConf()
        if (confFile != null) {
            conf.loadFile(File(confFile!!))
        }
        // Runs after the file load, so any value set here replaces the one from the file.
        confOptions.set(conf)

        CommandRunnerWrapper.run { settings, common, distPath, _, k8 ->
            Validator(conf, distPath, k8, settings, common, options.value)
                .run(component)
        }
    }
}
