/*
 * Reads a common configuration file named by a required command-line option, parses it with
 * Jackson and, when it holds an LDAP section, runs the LDAP checker on it with the security access
 * settings. Any failure ends the either block early and is passed to the configurator's exit
 * routine.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.raise.either
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.option
import com.github.ajalt.clikt.parameters.options.required
import io.zenrivio.configurator.Init
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.installer.ReadObjError
import io.zenrivio.installer.Utils
import io.zenrivio.configurator.Utils as ConfiguratorUtils
import java.io.File

class LDAPCommandChecker :
    CliktCommand(name = "ldapChecker") {

    val commonFilePath by option().required()

    override fun run() {
        val file = File(commonFilePath)

        val result = either<ConfiguratorUtils.Error, Unit> {
            Utils.logger.info { "Read ${OutputCommonFile::class.java.simpleName} from ${file.name}" }
            // A read or parse exception becomes a ReadObjError naming the file and target type,
            // and bind stops the block there.
            val common = Either.catch { Init.jacksonMapper.readValue(file.readText(), OutputCommonFile::class.java) }
                .mapLeft { ReadObjError(file, OutputCommonFile::class, it) }.bind()

            val ldap = common.global.security_root.ldap
            when (ldap) {
                is None -> println("No LDAP config")
                is Some -> LDAPChecker(ldap.value, common.global.securityAccess).run().bind()
            }
        }

        result.onLeft { ConfiguratorUtils.exit(it) }
    }
}
