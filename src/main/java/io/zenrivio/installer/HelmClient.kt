/*
 * Runs the helm binary against one fixed namespace. upgradeCharts builds a single
 * install-or-upgrade command, and clientVersion asks the binary for its client version. Both run
 * through Utils.runcmd, and failures come back as Left values of installer error types rather than
 * as thrown exceptions.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.Option
import arrow.core.getOrElse
import io.github.oshai.kotlinlogging.KotlinLogging
import java.time.Duration

class HelmClient(private val helmBin: String, val namespace: String) {
    private val logger = KotlinLogging.logger { }

    fun upgradeCharts(
        releaseName: String,
        chartName: String,
        timeout: Duration,
        filesList: Option<List<String>>
    ): Either<InstallerError, Unit> {
        logger.info { "helm upgrade $releaseName with chart $chartName on $namespace " }
        val helmBaseCmd = listOf(
            helmBin, "upgrade", releaseName, chartName, "-i",
            "--namespace", namespace, "--timeout", "${timeout.toMinutes()}m", "--history-max", "10", "--wait"
        )
        // Each values file becomes its own "-f" pair, so Some(listOf("a.yaml", "b.yaml")) adds -f
        // a.yaml -f b.yaml, while None adds nothing.
        val filesArgs =
            filesList.flatMap { files ->
                Option.fromNullable(files.map { listOf("-f", it) }.flatten())
            }.getOrElse { emptyList() }

        val cmd = helmBaseCmd + filesArgs
        // The process limit is ten seconds longer than helm's --timeout, which is given in whole
        // minutes: 20 minutes gives "20m" and a 20m10s limit, and 90 seconds truncates to "1m".
        val duration = timeout.plusSeconds(10)
        return Utils.runcmd(cmd, null, duration)
            .mapLeft { HelmUpgradeError(releaseName, it) }
            .map { }
    }

    fun clientVersion(): Either<CheckBinariesError, String> {
        return Utils.runcmd(listOf(helmBin, "version", "-c")).map {
            Utils.getHelmVersion(it)
        }.mapLeft { CheckBinariesError(it) }
    }
}
