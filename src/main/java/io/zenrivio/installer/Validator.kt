/*
 * Runs prerequisite checks against a Kubernetes namespace by turning job templates from the
 * distribution directory into Jobs that run a checker subcommand of a container image. run first
 * recreates a shared config map built from common.yml and installer.yml, then runs the selected
 * test methods concurrently and collects their failures. Each test builds an image name and
 * command, fills a template into a temporary file and passes it to runJob. runJob requires the
 * config map to exist, replaces any earlier job, watches its pods and the job, and waits up to the
 * configured timeout. On any failure the config map is left in place.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import arrow.core.toNonEmptyListOrNull
import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.ConfigMap
import io.fabric8.kubernetes.api.model.Event
import io.fabric8.kubernetes.api.model.Secret
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.OutputInstaller
import io.zenrivio.installer.checkers.LDAPCommandChecker
import io.zenrivio.installer.checkers.SMTPCommandChecker
import io.zenrivio.installer.checkers.TLSCommandChecker
import io.zenrivio.installer.checkers.URLCommandChecker
import io.zenrivio.installer.checkers.VolumeCommandChecker
import io.zenrivio.installer.extension.toHumanReadable
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

class Validator(private val validateConf: ValidateConf,
                private val distPath: Path,
                private val kube: KubernetesClient,
                private val settings: OutputInstaller,
                private val common: OutputCommonFile,
                private val options: Options) {
    private val logger: KLogger = KotlinLogging.logger {}

    /**
     * Used only when filling the volume job template.
     */
    private val customerName = common.global.customer.name

    companion object {
        const val DEFAULT_IMAGE_NAME = "saagiectl"
        const val DEFAULT_IMAGE_REPO = "zenrivio"
        /**
         * Tells the ldap, tls and smtp checkers where common.yml sits inside the job container.
         */
        const val COMMON_FILE_PATH_CONFIG_COMMON_YML = "--common-file-path=/config/common.yml"
    }

    fun run(test: ValidatorComponent): Either<InstallerError, Unit> =
        either {
            logger.info { "Running validation: $test" }
            TermUi.echo("Each validation test will take no longer than ${validateConf.jobStatusTimeout.toHumanReadable()}.")

            logger.info { "Deleting previous checker config map" }
            // A failed delete is only logged, so a first run with no earlier config map still goes
            // on to create one.
            kube.deleteResourceByName(ConfigMap::class, "checker-config-map")
                .getOrElse { logger.info { "No previous checker config map to delete" } }

            logger.info { "Creating checker config map" }
            // Files are read from the current working directory; a failure here aborts run before
            // any job is created.
            kube.createConfigMap("checker-config-map",
                File("."),
                listOf("common.yml", "installer.yml"),
                mapOf("app.kubernetes.io/part-of" to "zenrivio-configurator",
                    "app.kubernetes.io/instance" to "zenrivio-checker",
                    "app.kubernetes.io/name" to "checker"))
                .bind()

            // Each value is a method reference returning Either, so failures arrive as Left values
            // rather than exceptions.
            val allValidators =
                mapOf(ValidatorComponent.Ldap to ::testLdap,
                    ValidatorComponent.Urls to ::testUrls,
                    ValidatorComponent.Volume to ::testVolume,
                    ValidatorComponent.Tls to ::testTls,
                    ValidatorComponent.Smtp to ::testSmtp)

            val selectedValidators =
                if (test == ValidatorComponent.All) {
                    allValidators
                } else {
                    // The non-null assertion throws if the chosen component has no entry in
                    // allValidators.
                    mapOf(test to allValidators[test]!!)
                }

            // Run validators
            runBlocking(Dispatchers.IO) {
                val errors = selectedValidators
                    .map { (component, validator) -> async { component to validator() } }
                    .awaitAll()
                    .mapNotNull { (component, result) -> result.leftOrNull()?.let { component to it } }
                if (errors.isEmpty()) Unit.right() else MultiValidatorError(errors.map { (component, error) -> ValidateJobError(component, error) }.toNonEmptyListOrNull()!!).left()
            }.mapLeft {
                TermUi.echo("Config Map and volumes for prerequisites jobs not deleted to help for debugging purposes")
                it
            }.bind()

            // Reached only when every selected test passed.
            TermUi.echo("Cleanup tasks:")
            kube.deleteResourceByName(ConfigMap::class, "checker-config-map")
                .fold({ TermUi.echo("- Config Map for prerequisites jobs deletion: KO") },
                    { TermUi.echo("- Config Map for prerequisites jobs deletion: OK") })
        }

    fun testLdap(): Either<InstallerError, Unit> =
        if (common.global.security_root.ldap.isSome())
            runChecker(
                "ldap",
                LDAPCommandChecker().commandName,
                listOf(COMMON_FILE_PATH_CONFIG_COMMON_YML),
            )
        else
            Unit.right()

    fun testUrls(): Either<InstallerError, Unit> {
        return runChecker(
            "urls",
            URLCommandChecker().commandName,
            listOf("--installer-file-path=/config/installer.yml")
        )
    }

    fun testVolume(): Either<InstallerError, Unit> {
        logger.info { "Checking volume" }
        // Uses its own template, which also receives the customer name, instead of the generic
        // checker template.
        val templateFile = getPath("jobs/checker-volume.yml.tpl")
        val jobTemplate = templateFile.readText()
        val command = buildCommand(VolumeCommandChecker().commandName, listOf("--data-dir-name=/data"))
        val jobFile = Utils.createTempFileFromTemplate(
            jobTemplate, "checker-volume-", ".yml",
            mapOf("installationId" to kube.namespace,
                "namespace" to kube.namespace,
                "image" to buildImageName(),
                "command" to command,
                "customer" to customerName))
        return runJob("checker-volume", jobFile)
    }

    fun testTls(): Either<InstallerError, Unit> {
        logger.info { "Checking TLS certificate" }
        val checkCertificateExist = kube.checkResources(Secret::class, common.global.ingress.tls.secretName)
        // A missing or unreadable TLS secret skips the check as a pass instead of failing.
        if (checkCertificateExist.isLeft()) {
            logger.info { "TLS secret not found, skipping TLS check" }
            return Unit.right()
        }
        return either {
            checkCertificateExist.bind()
            val templateFile = getPath("jobs/checker-tls.yml.tpl")
            val jobTemplate = templateFile.readText()
            val commandName = TLSCommandChecker().commandName
            val command = buildCommand(commandName, listOf(COMMON_FILE_PATH_CONFIG_COMMON_YML, "--secret-dir-path=/secret"))
            val jobFile = Utils.createTempFileFromTemplate(
                jobTemplate, "checker-tls-", ".yml",
                mapOf("installationId" to kube.namespace,
                    "namespace" to kube.namespace,
                    "image" to buildImageName(),
                    "secretName" to common.global.ingress.tls.secretName,
                    "command" to command))
            runJob("checker-tls", jobFile).bind()
        }
    }

    fun testSmtp(): Either<InstallerError, Unit> {
        return runChecker(
            "smtp",
            SMTPCommandChecker().commandName,
            listOf(COMMON_FILE_PATH_CONFIG_COMMON_YML)
        )
    }

    /**
     * With registry set to r and snapshot on, this gives "r/zenrivio/saagiectl-snapshot:V". With
     * no registry and snapshot off, it gives "zenrivio/saagiectl:V". In both cases V comes from
     * the configurator's version().
     */
    private fun buildImageName(): String {
        val imageRepo = when (common.global.registry) {
            is Some -> "${common.global.registry.value}/$DEFAULT_IMAGE_REPO"
            None -> DEFAULT_IMAGE_REPO
        }
        val imageName = if (options.snapshot) "$DEFAULT_IMAGE_NAME-snapshot" else DEFAULT_IMAGE_NAME
        val imageVersion = io.zenrivio.configurator.Utils.version()
        return "$imageRepo/$imageName:$imageVersion"
    }

    /**
     * For example, buildCommand("x", listOf("--a=1")) yields ["saagiectl","checker","x","--a=1"],
     * a bracketed list of quoted strings placed into the template's command field.
     */
    private fun buildCommand(command: String, args: List<String>): String =
        (listOf("saagiectl", "checker", command) + args)
            .joinToString(prefix = "[", postfix = "]", separator = ",") { "\"$it\"" }

    private fun runChecker(jobName: String,
                           command: String,
                           args: List<String>): Either<InstallerError, Unit> {
        logger.info { "Running checker $jobName" }
        val templateFile = getPath("jobs/checker.yml.tpl")
        val jobTemplate = templateFile.readText()
        // The temp file prefix and the name passed to runJob both derive from jobName, e.g. "ldap"
        // gives checker-ldap-.
        val jobFile = Utils.createTempFileFromTemplate(
            jobTemplate, "checker-$jobName-", ".yml",
            mapOf("installationId" to kube.namespace,
                "namespace" to kube.namespace,
                "jobName" to jobName,
                "image" to buildImageName(),
                "command" to buildCommand(command, args))
        )
        return runJob("checker-$jobName", jobFile)
    }

    private fun runJob(job: String, jobFile: Path): Either<InstallerError, Unit> =
        either {
            // Jobs depend on the checker config map, so its absence fails the test before any job
            // is created.
            kube.checkResources(ConfigMap::class, "checker-config-map").bind()
            // Removes any job left from an earlier run of the same definition before creating it
            // again.
            kube.deleteJob(jobFile).bind()
            val kubeJob = kube.createJob(jobFile).bind()

            // The pod watch callback may append events while the timeout handler reads them, and
            // the copy-on-write list tolerates that concurrent access.
            val events = CopyOnWriteArrayList<Event>()
            // The nested use blocks close the job watch and then the pod watch once waiting ends,
            // whether it succeeds or fails. The value of waitJobEnd becomes jobUpdate.
            val jobUpdate = kube.watchPodsOfJob(kubeJob) { event -> events.add(event) }.bind()
                .use {
                    kube.watchJob(kubeJob).bind()
                        .use { _ ->
                            kube.waitJobEnd(kubeJob.metadata.name, validateConf.jobStatusTimeout)
                                .mapLeft { error ->
                                    TermUi.echo("Timeout waiting for job $job.\n== All pods events:${
                                        Utils.eventsToString(events.right())
                                    }\n== " +
                                            "All pods logs:${Utils.logsToString(kube.getJobLogs(kubeJob))}"
                                    )
                                    error
                                }.bind()
                        }
                }

            // Only a condition of type "Complete" counts as success. For example, conditions
            // [Failed] or an empty list both lead to KubernetesJobFailError.
            val isComplete = jobUpdate.status.conditions
                .map { c -> c.type }
                .contains("Complete")
            if (isComplete) {
                // Jobs are deleted only after success, so failed jobs stay in the namespace.
                kube.deleteJob(jobFile).bind()
                Unit.right()
            } else {
                // Check failed
                KubernetesJobFailError.left()
            }.bind()
        }

    /**
     * Template paths are resolved relative to distPath.
     */
    private fun getPath(subPath: String): File {
        return distPath.resolve(subPath).toFile()
    }
}
