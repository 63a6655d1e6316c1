/*
 * Runs TLS certificate checks from the command line, using two required options: the shared output
 * config path and a secret directory. The config is deserialized with the shared Jackson mapper.
 * The config and the directory go to TLSChecker. A read error or a failing check is passed to
 * exit.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required
import io.zenrivio.configurator.Init
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.installer.ReadObjError
import io.zenrivio.installer.Utils
import java.io.File
import kotlin.io.readText

class TLSCommandChecker : CliktCommand(name = "tlsChecker") {
    private val commonFilePath by option().required()
    private val secretDirPath by option().required()

    override fun run() {
        val commonFile = File(commonFilePath)
        // File only wraps the path; nothing here checks that the directory exists.
        val secretDir = File(secretDirPath)

        // The typed either collects read errors and checker errors as one error type, so one
        // onLeft handles both.
        either<io.zenrivio.configurator.Utils.Error, Unit> {
            Utils.logger.info { "Read ${OutputCommonFile::class.java.simpleName} from ${commonFile.name}" }
            // Load configuration file
            val commonFileRead = Either.catch { Init.jacksonMapper.readValue(commonFile.readText(), OutputCommonFile::class.java) }
                .mapLeft { ReadObjError(commonFile, OutputCommonFile::class, it) }
                .bind()

            // Both hostname checks and certificate loading depend on these two inputs.
            val tlsChecker = TLSChecker(secretDir, commonFileRead)
            tlsChecker.run().bind()
        }.onLeft { io.zenrivio.configurator.Utils.exit(it) }
    }
}
