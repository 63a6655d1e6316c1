/*
 * Uploads the archive named by the required file option into the cluster, using only the kube
 * client from CommandRunnerWrapper. A failed upload is handed to Utils.exit rather than returned,
 * and the lambda itself ends in Right.
 */
package io.zenrivio.installer

import arrow.core.getOrElse
import arrow.core.right
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required
import java.io.File

class UploadTechnologiesCommand : CliktCommand(help = "Upload the technologies.zip into the Kubernetes cluster", name = "technologies") {
    private val file by option(help = "path to the technologies.zip to upload", metavar = "FILE").required()

    override fun run() {
        CommandRunnerWrapper.run { _, _, _, _, kube ->
            val uploader = Uploader(kube)

            // The fully qualified Utils is the configurator one, not this package's Utils.
            uploader.uploadTechnologies(File(file)).getOrElse { io.zenrivio.configurator.Utils.exit(it) }

            Unit.right()
        }
    }

}
