/*
 * Provides the installer's helper routines: running external commands such as helm with a timeout,
 * finding the helm binary and release version relative to the running jar, reading objects through
 * the shared Jackson mapper, checking cluster storage and snapshot classes, and formatting pod
 * logs and events for the terminal. Most helpers that can fail return Either instead of throwing,
 * catching non-fatal throwables and rethrowing fatal ones. selectNamespaceToInstall builds on
 * runcmd, and getHelmBinary builds on readHelmVersion.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.Option
import arrow.core.Some
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.Event
import io.fabric8.kubernetes.api.model.storage.StorageClass
import io.fabric8.volumesnapshot.api.model.VolumeSnapshotClass
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.Init
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.installer.extension.collectRight
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration
import java.util.Properties
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.io.path.createTempFile
import kotlin.io.path.writeText
import kotlin.reflect.KClass
import kotlin.reflect.jvm.jvmName

object Utils {
    val logger = KotlinLogging.logger(UtilsLoggerClosure)

    /**
     * checkStorageClasses always checks this shared class alongside the customer-specific one.
     */
    private const val COMMON_STORAGECLASS = "common-storageclass"

    const val ZENRIVIO_COMMON_RELEASE_NAME = "zenrivio-common"
    /**
     * Has the same text as the release name; selectNamespaceToInstall returns it when helm finds
     * the release already installed there.
     */
    private const val ZENRIVIO_COMMON_LEGACY_NAMESPACE = "zenrivio-common"

    /**
     * Merges stderr into stdout, so the Left message and the Right value both carry the combined
     * text; a null dir makes the process inherit the current working directory.
     */
    fun runcmd(cmd: List<String>, dir: File? = File("."), timeout: Duration = Duration.ofSeconds(60)): Either<Throwable, String> {
        return try {
            logger.info(UtilsRuncmdClosure(cmd))
            val proc =
                ProcessBuilder(cmd)
                    .directory(dir)
                    .redirectOutput(ProcessBuilder.Redirect.PIPE)
                    .redirectError(ProcessBuilder.Redirect.PIPE)
                    .redirectErrorStream(true)
                    .start()
            // Drains output on another thread while waiting, so a process that fills the pipe
            // buffer cannot block and stall waitFor until the timeout.
            val output = CompletableFuture.supplyAsync { proc.inputStream.bufferedReader().readText() }
            val exit = proc.waitFor(timeout.toMillis(), TimeUnit.MILLISECONDS)
            // waitFor returns false when the timeout expires; the process is then killed and the
            // call yields a Left.
            if (!exit) {
                proc.destroyForcibly()
                throw Exception("Command execution error on timeout")
            }
            // Blocks until the merged stream reaches end of file.
            val input = output.get()

            if (proc.exitValue() != 0) {
                throw Exception("Command execution error $input")
            }
            // dropLast(1) removes the final character, normally the trailing newline, e.g. "ok\n"
            // gives "ok"; empty output stays empty.
            return input.dropLast(1).right()
        } catch (t: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables such as VirtualMachineError instead of
            // wrapping them.
            t.nonFatalOrThrow().left()
        }
    }

    fun computeClasspathPath(): Path {
        // Location of the jar or classes directory that holds Installer.
        return Paths.get(Installer::class.java.protectionDomain.codeSource.location.toURI().path)
    }

    fun displayVersion(): String {
        // Looks two levels above that location, e.g. /opt/app/lib/installer.jar resolves to
        // /opt/app/release; a missing file gives "unknown".
        val file = computeClasspathPath().parent.parent.resolve("release").toFile().takeIf { it.exists() }
        return file?.let {
            FileInputStream(file).use {
                val props = Properties()
                props.load(it)
                props["version"].toString()
            }
        } ?: "unknown"
    }

    fun getHelmBinary(distPath: Path): String {
        logger.info(UtilsGetHelmBinaryClosure)
        val binPath = distPath.resolve("bin")
        // The path segment is the raw content of helm-version.txt, e.g.
        // distPath/bin/helm/<content>/helm.
        val helmBin = "$binPath/helm/${readHelmVersion()}/helm"
        File(helmBin).setExecutable(true)
        return helmBin
    }

    fun getHelmVersion(version: String): String {
        logger.info(UtilsGetHelmVersionClosure(version))
        // Trace for an input like version.BuildInfo{Version:"v3.1.0", GitCommit:"x"}: the regex
        // strips the prefix through '{', braces and quotes are removed, the first comma part is
        // "Version:v3.1.0", the text after ':' is "v3.1.0", and removing every 'v' leaves "3.1.0".
        return version.replace(Regex("([\\p{Alpha}\\p{Space}:\\.&])*+\\{"), "").replace("}", "").replace("\"", "")
            .split(',')[0]
            .split(':')[1].replace("v", "").replace("\"", "")
    }

    fun checkHelmCompatibility(client: String): Either<InstallerError, Unit> {
        logger.info(UtilsCheckHelmCompatibilityClosure(client))
        // Logs the client version and succeeds for any input.
        return Unit.right()
    }

    fun displayWelcomeMessage(common: OutputCommonFile) {
        // e.g. host_prefix "acme", urlSuffix "prod" and base_domain "example.com" give
        // acme-prod.example.com.
        val url = "${common.global.ingress.host_prefix}-${common.global.urlSuffix}.${common.global.ingress.base_domain}"

        val customerUser = common.customerUser
        TermUi.echo("If all components have been installed - you can go to your instance :")
        TermUi.echo("URL for your environment : https://$url/")
        // Credentials are printed only when customerUser holds a value.
        customerUser.map {
            TermUi.echo("Login : ${it.login}")
            TermUi.echo("First time password - you'll be asked to change it at first login : ${it.password}")
        }
    }

    /**
     * reified keeps E available at runtime for Jackson; any read or parse failure is wrapped with
     * the file and target class.
     */
    inline fun <reified E : Any> readObj(input: File): Either<ReadObjError, E> {
        logger.info(UtilsReadObjClosure(input))
        return try {
            Init.jacksonMapper.readValue(input.readText(), E::class.java).right()
        } catch (t: Throwable) {
            ReadObjError(input, E::class, t.nonFatalOrThrow()).left()
        }
    }

    /**
     * For customerName "acme" it checks "common-storageclass" and "acme-storageclass", combines
     * the results with collectRight and wraps a failure in StorageClassError.
     */
    fun checkStorageClasses(customerName: String, kube: KubernetesClient): Either<InstallerError, List<Unit>> {
        logger.info(UtilsCheckStorageClassesClosure)
        val storageClasses: MutableList<String> = mutableListOf()
        storageClasses.add(COMMON_STORAGECLASS)
        storageClasses.add("$customerName-storageclass")

        return storageClasses.map { item ->
            logger.info(UtilsCheckStorageClassesItemClosure(item))
            kube.checkResources(StorageClass::class, item)
        }.collectRight().mapLeft { StorageClassError(it) }
    }

    fun checkVolumeSnapshotClass(customerName: String, kube: KubernetesClient): Either<InstallerError, Unit> {
        logger.info(UtilsCheckVolumeSnapshotClassClosure)
        // e.g. customerName "acme" checks "acme-volumesnapshotclass".
        return kube.checkResources(VolumeSnapshotClass::class, "$customerName-volumesnapshotclass")
            .mapLeft { VolumeSnapshotClassError(it) }
    }

    // Parses a version number after stripping any '+' characters.
    fun parseKubeVersionNumber(version: String): Int {
        // e.g. "28+" gives 28; other non-digit text throws NumberFormatException.
        return version.replace("+", "").toInt()
    }

    fun readHelmVersion(): String {
        // Returns the resource content untrimmed.
        return io.zenrivio.configurator.Utils::class.java.getResource("/helm-version.txt").readBytes().decodeToString()
    }

    fun createTempFileFromTemplate(
        template: String,
        prefixName: String,
        suffixName: String,
        attributes: Map<String, String> = mapOf()
    ): Path {
        // The file stays in /tmp after return; deleting it is up to the caller.
        val jobFile = createTempFile(Paths.get("/tmp"), prefixName, suffixName)
        // Replaces each {key} in map order, e.g. "ns: {ns}" with ns=prod gives "ns: prod"; a value
        // containing another placeholder can be expanded by a later entry.
        val text = attributes.entries.fold(template) { text, attribute -> text.replace("{" + attribute.key + "}", attribute.value) }
        jobFile.writeText(text)
        return jobFile
    }

    /**
     * e.g. io.app.Foo becomes io.app.FooKt, the JVM name Kotlin gives top-level functions in
     * Foo.kt.
     */
    fun KClass<*>.classNameForMain() = jvmName + "Kt"

    fun resolveIp(ipOrHost: String): Either<UnknownHostException, String> {
        return try {
            // A literal IP comes back as is; a hostname is resolved through the system resolver.
            InetAddress.getByName(ipOrHost).hostAddress.right()
        } catch (e: UnknownHostException) {
            e.left()
        }
    }

    fun logsToString(logResults: Either<KubernetesGetLogsError, Option<String>>): String {
        return when (logResults) {
            is Either.Right -> {
                with(logResults.value) {
                    // Frames present logs between "----" lines.
                    if (this is Some) "\n----\n${this.value}\n----" else "No logs"
                }
            }

            is Either.Left -> " could not be retrieved: " + logResults.value
        }
    }

    fun eventsToString(eventsResults: Either<KubernetesEventsError, List<Event>>): String {
        return when (eventsResults) {
            is Either.Right -> {
                val events = eventsResults.value
                if (events.isEmpty()) "No events"
                else events.sortedWith(UtilsEventsToStringComparator()).map { eventToString(it) }.joinToString(separator = "", transform = UtilsEventsToStringClosure)
            }

            is Either.Left -> "Events could not be retrieved: " + eventsResults.value
        }
    }

    fun selectNamespaceToInstall(helmBin: String, prefix: String): Either<HelmGetError, String> {
        // Queries the legacy namespace with a 5-second limit; success means the release already
        // lives there.
        return when (val status = runcmd(listOf(helmBin, "status", "-n", ZENRIVIO_COMMON_LEGACY_NAMESPACE, ZENRIVIO_COMMON_RELEASE_NAME), timeout = Duration.ofSeconds(5))) {
            is Either.Right -> {
                val message = "Found install in $ZENRIVIO_COMMON_LEGACY_NAMESPACE namespace, use this namespace instead of $prefix"
                logger.info(UtilsSelectNamespaceToInstallClosure(message))
                TermUi.echo(message)
                ZENRIVIO_COMMON_LEGACY_NAMESPACE.right()
            }

            is Either.Left -> {
                // runcmd puts helm's merged output into the exception message, so a not-found
                // release falls back to prefix; timeouts and other errors become HelmGetError.
                if (status.value.message?.contains("Error: release: not found") == true) {
                    prefix.right()
                } else {
                    HelmGetError(status.value).left()
                }
            }
        }
    }

    private fun eventToString(event: Event): String {
        // Fixed-width columns: type padded to 7, reason and kind/name to 25, count right-aligned
        // in 3 followed by "x".
        return "%s %-7s %-25s %-25s %3dx %s".format(
            event.lastTimestamp,
            event.type,
            event.reason,
            "${event.involvedObject.kind}/${event.involvedObject.name}",
            event.count,
            event.message
        )
    }
}
