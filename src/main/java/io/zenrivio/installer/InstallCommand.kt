/*
 * Defines the install subcommand. It builds an InstallConf, fills it from an optional YAML file
 * and then from command-line options, and passes it to Installer. The runner supplies the
 * settings, common file, dist path and helm and kube clients.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.OutputInstaller
import java.io.File
import java.nio.file.Path

class InstallCommand : CliktCommand(
    help = "Install Zenrivio platform on your kubernetes cluster",
    name = "install"
) {
    private val confOptions = beanOptions(InstallConf::class)

    private val confFile: String? by option(help = "path to a YAML file containing configuration values", metavar = "FILE")

    override fun run() {
        val installConf = InstallConf()
        confFile?.let { loadFile(installConf, File(it)) }
        // This runs after the file load, so values from options are written onto the configuration
        // last.
        confOptions.set(installConf)
        CommandRunnerWrapper.run { settings: OutputInstaller, common: OutputCommonFile, distPath: Path, helm: HelmClient, kube: KubernetesClient ->
            Installer(installConf, settings, distPath, kube, helm, common).run()
        }
    }


}
