/*
 * Runs an upgrade as three bound steps inside one Either block: relabel resources through
 * Update4549, run the full Installer, then clean resources through Update4549. The first Left
 * stops the later steps and becomes the result. Update4549 errors are wrapped in UpgradeError,
 * while Installer errors pass through unchanged.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.raise.either
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.OutputInstaller
import io.zenrivio.installer.changelogs.Update4549
import java.nio.file.Path

class Upgrader(
    private val installConf: InstallConf,
    private val settings: OutputInstaller,
    private val distPath: Path,
    private val kube: KubernetesClient,
    private val helm: HelmClient,
    private val common: OutputCommonFile
) {

    private val logger = KotlinLogging.logger {}

    fun run(): Either<InstallerError, Unit> = either {

        logger.info { "======================= Start upgrade with to ${Utils.displayVersion()} =======================" }

        val client = kube.client

        val installationId = settings.deploymentMode.installationId
        val namespace = kube.namespace
        // One instance serves both the step before install and the step after it, built from the
        // installation id, the namespace and every platform id.
        val update4549 = Update4549(client, installationId, namespace, common.platforms.map { it.id })

        update4549
            .updateLabelOnResources()
            .mapLeft { UpgradeError(it) }
            .bind()

        Installer(installConf, settings, distPath, kube, helm, common)
            .run()
            .bind()

        update4549
            .cleanResources()
            .mapLeft { UpgradeError(it) }
            .bind()
    }
}
