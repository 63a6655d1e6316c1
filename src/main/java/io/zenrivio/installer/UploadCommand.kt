/*
 * Groups the upload subcommands, only technologies here; its own run does nothing, so the
 * subcommand does the work.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.subcommands

class UploadCommand: CliktCommand(help = "Upload data into the Kubernetes cluster", name = "upload") {
    init {
        subcommands(UploadTechnologiesCommand())
    }

    override fun run() = Unit
}
