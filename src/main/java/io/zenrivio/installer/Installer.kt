/*
 * Runs the install in two stages inside Arrow either blocks, so the first Left stops everything
 * after it. First it checks prerequisites: the Helm client version must be compatible, and the
 * storage and volume snapshot classes are checked for the customer. Then it labels the namespace
 * and upgrades the common Helm chart from the dist directory. The welcome message is shown only
 * once both stages have succeeded. The customer name is read once from the common settings and
 * shared by the checks.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.some
import com.github.ajalt.clikt.output.TermUi
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.OutputInstaller
import io.zenrivio.installer.extension.toHumanReadable
import java.nio.file.Path

class Installer(
    private val installConf: InstallConf,
    private val settings: OutputInstaller,
    private val distPath: Path,
    private val kube: KubernetesClient,
    private val helm: HelmClient,
    private val common: OutputCommonFile
) {

    private val logger = KotlinLogging.logger {}
    /**
     * Read once at construction, so later changes to common do not reach the checks.
     */
    private val customerName = common.global.customer.name

    fun run(): Either<InstallerError, Unit> = either {
        logger.info { "======================= Start install =======================" }

        checkProductPrequisites().bind()

        deployCommon().bind()

        Utils.displayWelcomeMessage(common)

    }


    /**
     * Resolves subPath under distPath and returns the absolute path, so "charts/a.tgz" under
     * /opt/dist becomes /opt/dist/charts/a.tgz; a relative distPath is resolved against the
     * working directory.
     */
    private fun getPath(subPath: String) = distPath.resolve(subPath).toFile().absolutePath

    fun checkProductPrequisites(): Either<InstallerError, Unit> {

        return either {
            //Resolve errors on Helm matrix compatibility
            val helmClientVersion = helm.clientVersion().bind()
            // The compatibility check needs the client version, so a failure to read that version
            // stops the checks before the storage checks run.
            Utils.checkHelmCompatibility(helmClientVersion).bind()

            Utils.checkStorageClasses(customerName, kube).bind()
            Utils.checkVolumeSnapshotClass(customerName, kube).bind()

        }
    }

    fun deployCommon(): Either<InstallerError, Unit> {
        return either {

            // The labels are set before the chart is deployed, so a labelling failure leaves the
            // chart untouched.
            kube.setLabelOnNamespace("io.zenrivio/type", "common").bind()
            kube.setLabelOnNamespace("io.zenrivio/installationId", kube.namespace).bind()

            TermUi.echo("Deployment of common chart: in progress. It will not exceed ${installConf.deployCommonTimeout.toHumanReadable()}.")

            // The chart archive name includes the configurator's version.
            val chartName = getPath("charts/zenrivio-common-${io.zenrivio.configurator.Utils.version()}.tgz")
            // Passes the release name, the chart path, the same timeout shown to the user, and
            // common.yml as the only values file.
            helm.upgradeCharts(
                Utils.ZENRIVIO_COMMON_RELEASE_NAME,
                chartName,
                installConf.deployCommonTimeout,
                listOf("common.yml").some(),
            ).bind()

            TermUi.echo("Deployment of common chart: done")

            Unit



        }
    }

}
