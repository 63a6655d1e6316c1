package io.zenrivio.installer

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.toOption
import arrow.core.raise.either
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.OutputInstaller
import io.zenrivio.configurator.Utils.exit
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Reads the installer and common settings, prepares the Helm and Kubernetes clients
 * and runs the given command with them, exiting on error.
 */
object CommandRunnerWrapper {

    private val logger = KotlinLogging.logger {}

    fun run(commandRunner: (OutputInstaller, OutputCommonFile, Path, HelmClient, KubernetesClient) -> Either<InstallerError, Unit>) {
        runEither(commandRunner).onLeft { exit(it) }
    }

    private fun runEither(commandRunner: (OutputInstaller, OutputCommonFile, Path, HelmClient, KubernetesClient) -> Either<InstallerError, Unit>): Either<InstallerError, Unit> = either {
        // Both files are read relative to the working directory; a failed read ends the block
        // before anything else runs.
        val settings = Utils.readObj<OutputInstaller>(File("installer.yml")).bind()
        val common = Utils.readObj<OutputCommonFile>(File("common.yml")).bind()
        // Falls back to the distribution directory two levels above the classpath location
        val distPath = System.getenv("ZENRIVIO_DIST_PATH").toOption()
            .map { Paths.get(it) }
            .getOrElse { Utils.computeClasspathPath().parent.parent }
        val helmBinary = Utils.getHelmBinary(distPath!!)
        // The namespace is resolved once from the installation id, so the Helm and Kubernetes
        // clients below target the same one.
        val namespace = Utils.selectNamespaceToInstall(
            helmBinary,
            settings.deploymentMode.installationId
        ).bind()
        val helm = HelmClient(helmBinary, namespace)
        val kube = KubernetesClient(namespace)
        // use closes the Kubernetes client after the command, also when bind short-circuits on an
        // error.
        kube.use {
            commandRunner(settings, common, distPath, helm, it).bind()
        }
    }
}
