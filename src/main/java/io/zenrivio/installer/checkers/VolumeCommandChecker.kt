/*
 * Command-line entry point that runs the volume checks on the directory named by its required
 * option. Any check error goes to the configurator's exit helper, and success returns silently.
 */
package io.zenrivio.installer.checkers

import arrow.core.raise.either
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required
import io.zenrivio.configurator.Utils
import java.io.File

class VolumeCommandChecker : CliktCommand(name = "volumeChecker") {

    private val dataDirName by option().required()

    override fun run() {
        val dataDir = File(dataDirName)
        val result = either {
            VolumesChecker(dataDir).run().bind()
        }
        result.onLeft { Utils.exit(it) }
    }
}
