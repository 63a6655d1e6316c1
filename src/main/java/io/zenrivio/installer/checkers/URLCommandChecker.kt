/*
 * Command-line entry point that loads an installer description from the file named by its required
 * option and runs URL checks against it. Output goes through a print reporter with indented names.
 * Both steps run inside one Arrow either block, so a failed read stops before any check runs. Any
 * error then goes to the configurator's exit helper.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required
import io.zenrivio.configurator.OutputInstaller
import io.zenrivio.configurator.Init
import io.zenrivio.installer.ReadObjError
import io.zenrivio.installer.Utils
import java.io.File

class URLCommandChecker : CliktCommand(name = "urlChecker") {

    private val installerFilePath by option().required()

    override fun run() {
        val installerFile = File(installerFilePath)
        val result = either {
            Utils.logger.info { "Read ${OutputInstaller::class.java.simpleName} from ${installerFile.name}" }

            // File-read and mapping exceptions are caught here and wrapped together with the file
            // and the target class, so the error shows which input failed.
            val installer = Either.catch { Init.jacksonMapper.readValue(installerFile.readText(), OutputInstaller::class.java) }
                .mapLeft { ReadObjError(installerFile, OutputInstaller::class, it) }.bind()

            URLChecker(installer).run(PrintCheckReporter(NameIndenter())).bind()
        }
        // Only a Left reaches the exit helper; on success the command simply returns.
        result.onLeft { io.zenrivio.configurator.Utils.exit(it) }
    }
}
