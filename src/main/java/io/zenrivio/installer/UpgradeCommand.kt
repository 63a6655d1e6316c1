/*
 * Builds an InstallConf for the upgrade subcommand, filling it from an optional YAML file and then
 * from command-line options, and runs an Upgrader with the settings and clients that
 * CommandRunnerWrapper hands in.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import java.io.File

class UpgradeCommand : CliktCommand(help = "Upgrade Zenrivio platform on your kubernetes cluster", name = "upgrade") {

    private val confOptions = beanOptions<InstallConf>()

    private val confFile by option(help = "path to a YAML file containing configuration values", metavar = "FILE")

    override fun run() {
        val installConf = InstallConf()

        if (null != confFile) {
            loadFile(installConf, File(confFile!!))
        }

        // Applied after the file load, so these values are written last.
        confOptions.set(installConf)

        CommandRunnerWrapper.run { settings, common, distPath, helm, kube ->
            Upgrader(installConf, settings, distPath, kube, helm, common)
                .run()
        }
    }
}
