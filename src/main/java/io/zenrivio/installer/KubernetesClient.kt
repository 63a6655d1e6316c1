/*
 * Wraps a fabric8 Kubernetes client bound to one namespace and exposes installer operations that
 * return Arrow Either values instead of throwing KubernetesClientException. ConfigMaps are written
 * with server-side apply. Deletions issue a delete request and then poll until the resources are
 * gone. Jobs loaded from manifest files can be created, watched, polled until they gain a
 * condition, and inspected for logs and events. Pod and job watchers print progress to the
 * terminal. The pod watcher opens one event watch per added pod and closes all of them when it is
 * itself closed.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.Option
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import arrow.core.raise.either
import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.ConfigMapBuilder
import io.fabric8.kubernetes.api.model.ContainerState
import io.fabric8.kubernetes.api.model.Event
import io.fabric8.kubernetes.api.model.HasMetadata
import io.fabric8.kubernetes.api.model.NamespaceBuilder
import io.fabric8.kubernetes.api.model.Pod
import io.fabric8.kubernetes.api.model.Service
import io.fabric8.kubernetes.api.model.batch.v1.Job
import io.fabric8.kubernetes.api.model.batch.v1.JobStatus
import io.fabric8.kubernetes.api.model.networking.v1.Ingress
import io.fabric8.kubernetes.client.ConfigBuilder
import io.fabric8.kubernetes.client.KubernetesClientBuilder
import io.fabric8.kubernetes.client.KubernetesClientException
import io.fabric8.kubernetes.client.Watch
import io.fabric8.kubernetes.client.Watcher
import io.fabric8.kubernetes.client.WatcherException
import io.fabric8.kubernetes.client.dsl.Deletable
import io.fabric8.kubernetes.client.dsl.base.PatchContext
import io.fabric8.kubernetes.client.dsl.base.PatchType
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.configurator.Utils.buildSimpleExceptionMessage
import io.zenrivio.installer.Utils.eventsToString
import io.zenrivio.installer.Utils.logsToString
import io.zenrivio.installer.Utils.parseKubeVersionNumber
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.util.Base64
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * One instance owns one underlying client, so callers must close it when done. Every namespaced
 * operation targets the namespace given here.
 */
class KubernetesClient(val namespace: String) : Closeable {

    private val logger: KLogger = KotlinLogging.logger {}

    /**
     * Built eagerly at construction with HTTP/2 disabled; all other settings are left to the
     * builder's defaults.
     */
    val client: io.fabric8.kubernetes.client.KubernetesClient =
        KubernetesClientBuilder()
            .withConfig(
                ConfigBuilder()
                    .withHttp2Disable(true)
                    .build()
            )
            .build()

    override fun close() = client.close()

    fun setLabelOnNamespace(label: String, value: String): Either<SetLabelError, Unit> = either {
        try {
            // edit reads the current namespace object and sends back the rebuilt copy. An existing
            // label with the same key is overwritten.
            client.namespaces().withName(namespace).edit { ns ->
                NamespaceBuilder(ns)
                    .editMetadata()
                    .addToLabels(label, value)
                    .endMetadata()
                    .build()
            }
        } catch (e: KubernetesClientException) {
            raise(SetLabelError(e))
        }
    }

    fun createConfigMap(
        configMapName: String,
        baseDir: File,
        filesList: List<String>,
        labels: Map<String, String>
    ): Either<KubernetesConfigMapError, Unit> =
        try {
            // Only KubernetesClientException is turned into a Left. Failures while reading the
            // local files are not caught here and propagate to the caller.
            val operation = client.configMaps().inNamespace(namespace)
            val builder = ConfigMapBuilder()
                .withNewMetadata()
                .withName(configMapName)
                .addToLabels(labels)
                .addToLabels(mapOf("io.zenrivio/installationId" to namespace))
                .endMetadata()
            // Each listed name becomes a data key, and its value is the text of baseDir/name.
            // Because associateWith builds a map, a name listed twice yields a single key.
            val data =
                filesList.associateWith { file -> File(baseDir, file).readText() }
            // Server-side apply creates the ConfigMap if it is absent and updates it otherwise, so
            // repeated calls with the same name are allowed.
            operation.resource(builder.addToData(data).build())
                .patch(PatchContext.of(PatchType.SERVER_SIDE_APPLY))
            Unit.right()
        } catch (e: KubernetesClientException) {
            KubernetesConfigMapError(e).left()
        }

    fun createConfigMap(
        configMapName: String,
        entryName: String,
        file: File
    ): Either<KubernetesConfigMapError, Unit> =
        try {
            // Unlike the overload above, withLabels sets the installation-id label as the only
            // label. The file bytes go into binaryData, which the API expects Base64-encoded.
            client.configMaps().inNamespace(namespace)
                .resource(
                    ConfigMapBuilder()
                        .withNewMetadata()
                        .withName(configMapName)
                        .withLabels<String, String>(mapOf("io.zenrivio/installationId" to namespace))
                        .endMetadata()
                        .addToBinaryData(entryName, Base64.getEncoder().encodeToString(file.readBytes()))
                        .build()
                )
                .patch(PatchContext.of(PatchType.SERVER_SIDE_APPLY))
            Unit.right()
        } catch (e: KubernetesClientException) {
            KubernetesConfigMapError(e).left()
        }

    /**
     * Issues only the delete request. Completion is checked separately by waitForDeletion.
     */
    private fun deleteResource(deletable: Deletable) =
        try {
            deletable.delete()
            Unit.right()
        } catch (e: KubernetesClientException) {
            KubernetesDeleteError(e).left()
        }

    /**
     * Polls the checker once per second until it returns true or timeoutInSecond has elapsed. The
     * do-while guarantees at least one check even when the timeout is 0. With 60 the checker runs
     * about 60 times before a timeout error is returned. A client exception thrown by the checker
     * ends the wait at once with that error.
     */
    private fun waitForDeletion(checker: () -> Boolean, timeoutInSecond: Int): Either<KubernetesDeleteError, Unit> {
        val startTime = System.currentTimeMillis()
        do {
            try {
                if (checker()) {
                    return Unit.right()
                }
            } catch (e: KubernetesClientException) {
                return KubernetesDeleteError(e).left()
            }
            Thread.sleep(1000)
        } while (System.currentTimeMillis() - startTime < timeoutInSecond * 1000)

        return KubernetesDeleteError(RuntimeException("Timeout waiting for resource(s) to be deleted")).left()
    }

    /**
     * Deletes every resource of the given type in the namespace whose labels match all entries of
     * labels. It then blocks until the deletion is observed or the timeout expires.
     */
    fun <E : HasMetadata> deleteResourceByLabels(
        type: KClass<E>,
        labels: Map<String, String>,
        timeoutInSecond: Int = 60
    ): Either<KubernetesDeleteError, Unit> = either {
        val resourceList = try {
            client.resources(type.java).inNamespace(namespace).withLabels(labels)
        } catch (e: KubernetesClientException) {
            raise(KubernetesDeleteError(e))
        }

        // bind stops the either block on a failed delete, so no wait is attempted after an error.
        deleteResource(resourceList).bind()
        waitForDeletion(KubernetesClientDeleteResourceByLabelsClosure(resourceList), timeoutInSecond).bind()
    }

    /**
     * Same two-phase delete-then-wait flow as deleteResourceByLabels, applied to one named
     * resource.
     */
    fun <E : HasMetadata> deleteResourceByName(
        type: KClass<E>,
        name: String,
        timeoutInSecond: Int = 60
    ): Either<KubernetesDeleteError, Unit> = either {
        val resource = try {
            client.resources(type.java).inNamespace(namespace).withName(name)
        } catch (e: KubernetesClientException) {
            raise(KubernetesDeleteError(e))
        }

        deleteResource(resource).bind()
        waitForDeletion(KubernetesClientDeleteResourceByNameClosure(resource), timeoutInSecond).bind()
    }

    fun createJob(jobFile: Path): Either<KubernetesJobError, Job> =
        try {
            // The manifest may hold several resources. All of them are created, or replaced if
            // they already exist, in this namespace.
            val kubeResources = Files.newInputStream(jobFile).use { inputStream ->
                client.load(inputStream).inNamespace(namespace).createOrReplace()
            }
            // Only the first Job among the loaded resources is returned, in manifest order.
            kubeResources.filterIsInstance<Job>().get(0).right()
        } catch (e: KubernetesClientException) {
            KubernetesJobError(KubeHTTPInstallerError(e)).left()
        }

    fun deleteJob(jobFile: Path): Either<KubernetesDeleteError, Unit> =
        try {
            // Deletes every resource in the manifest, then waits up to 60 seconds for all of them
            // to disappear.
            Files.newInputStream(jobFile).use { inputStream ->
                val resources = client.load(inputStream).inNamespace(namespace)
                resources.delete()
                // The condition is evaluated per resource. A still-present item prints a waiting
                // line, and the wait ends only once every item reads back as null.
                resources.waitUntilCondition({ item ->
                    if (item != null) TermUi.echo(
                        "Waiting for deletion of ${item.apiVersion}/${item.kind}/${
                            item.metadata.name
                        }"
                    )
                    item == null
                }, 60, TimeUnit.SECONDS)
            }
            Unit.right()
        } catch (e: KubernetesClientException) {
            KubernetesDeleteError(e).left()
        }

    fun <E : HasMetadata> checkResources(type: KClass<E>, name: String): Either<KubernetesResourcesError, Unit> = either {
        try {
            // get returns null for a missing resource, which is reported as a not-found error.
            // raise does not throw a KubernetesClientException, so the catch below does not
            // intercept it.
            client.resources(type.java).inNamespace(namespace).withName(name).get()
                ?: raise(KubernetesCheckResourcesError(message = "No ${type.simpleName} '$name' found in the Kubernetes cluster"))
        } catch (e: KubernetesClientException) {
            raise(KubernetesCheckResourcesError(cause = e))
        }
    }

    private fun getServerVersion(): Either<KubernetesVersionError, Version> {
        return try {
            // Both the major and minor strings are passed through parseKubeVersionNumber before
            // being combined. No patch number is taken from the server.
            val version = client.kubernetesVersion
            val major = parseKubeVersionNumber(version.major)
            val minor = parseKubeVersionNumber(version.minor)
            Version(major, minor).right()

        } catch (e: KubernetesClientException) {
            KubernetesVersionError(e).left()
        }
    }

    private fun getClientVersion(): Either<KubernetesVersionError, Version> {
        // Expects the client version to be dot-separated integers. The first three parts become
        // major, minor and patch, and a non-numeric part would throw NumberFormatException.
        val (major, minor, patch) = io.fabric8.kubernetes.client.Version.clientVersion().split(".").map { it.toInt() }

        return Version(major, minor, patch).right()
    }

    /**
     * Both ends of the range are inclusive. A server below the start asks for a client downgrade,
     * a server above the end asks for an upgrade, and anything in between passes.
     */
    private fun checkKubeServerCompatibility(server: Version, supportedVersions: ClosedRange<Version>): Either<KubectlMatrixError, Unit> {
        return when {
            server < supportedVersions.start -> KubectlDowngradeClient().left()
            server > supportedVersions.endInclusive -> KubectlUpgradeClient().left()
            else -> Unit.right()
        }
    }

    /**
     * Either field may be None, because a load balancer can report only an IP, only a hostname, or
     * neither.
     */
    data class IngressIPAddresses(
        val ingressIp: Option<String>,
        val ingressHostname: Option<String>
    )

    fun getIngressIPAddresses(serviceName: String): Either<KubernetesResourcesError, IngressIPAddresses> {
        val service: Service? = try {
            client
                .services()
                .inNamespace(namespace)
                .withName(serviceName)
                .get()
        } catch (e: KubernetesClientException) {
            return KubernetesCheckResourcesError(cause = e).left()
        }

        if (service == null) {
            return KubernetesCheckResourcesError(
                message = "No service '$serviceName' found in the Kubernetes cluster",
            ).left()
        }

        /**
         * Only the first load-balancer ingress entry is considered. A service without status or
         * without entries yields None for both fields.
         */
        val ingress = service.status?.loadBalancer?.ingress?.getOrNull(0).toOption()

        val ingressHostname = ingress.flatMap { it.hostname.toOption() }
        val ingressIp = ingress.flatMap { it.ip.toOption() }

        return IngressIPAddresses(ingressIp, ingressHostname).right()
    }

    fun getIngressHost(ingressName: String): Either<KubernetesResourcesError, String> {
        val ingress: Ingress? = try {
            client
                    .network()
                    .v1()
                    .ingresses()
                    .inNamespace(namespace)
                    .withName(ingressName)
                    .get()
        } catch (e: KubernetesClientException) {
            return KubernetesCheckResourcesError(cause = e).left()
        }

        if (ingress == null) {
            return KubernetesCheckResourcesError(
                    message = "No ingress '$ingressName' found in the Kubernetes cluster",
            ).left()
        }

        // Returns the host of the first rule only. Any other rules are ignored.
        return ingress.spec.rules[0].host.right()
    }

    /**
     * Streams events whose involved object matches the resource's kind, namespace, uid and name,
     * passing each one to collector. The returned Watch keeps running until the caller closes it.
     */
    fun watchEvents(resource: HasMetadata, collector: (Event) -> Unit): Either<InstallerError, Watch> {
        return try {
            val operation = client.v1().events().inNamespace(namespace)
            operation.withFields(
                mapOf(
                    "involvedObject.kind" to resource.kind,
                    "involvedObject.namespace" to resource.metadata.namespace,
                    "involvedObject.uid" to resource.metadata.uid,
                    "involvedObject.name" to resource.metadata.name
                )
            )
                .watch(KubernetesClientWatchEventsClosure(collector))
                .right()
        } catch (e: KubernetesClientException) {
            KubernetesEventsError(e).left()
        }
    }

    /**
     * Uses the same field selector as watchEvents, but returns a single snapshot list instead of a
     * stream.
     */
    fun getEvents(resource: HasMetadata): Either<KubernetesEventsError, List<Event>> {
        return try {
            val operation = client.v1().events().inNamespace(namespace)
            val eventList = operation.withFields(
                mapOf(
                    "involvedObject.kind" to resource.kind,
                    "involvedObject.namespace" to resource.metadata.namespace,
                    "involvedObject.uid" to resource.metadata.uid,
                    "involvedObject.name" to resource.metadata.name
                )
            )
                .list()
            eventList.items.right()
        } catch (e: KubernetesClientException) {
            KubernetesEventsError(e).left()
        }
    }

    fun getJobLogs(job: Job): Either<KubernetesGetLogsError, Option<String>> {
        return try {
            // A null log from the server becomes None rather than an error.
            client.batch().v1().jobs().inNamespace(namespace).withName(job.metadata.name).log.toOption().right()
        } catch (e: KubernetesClientException) {
            KubernetesGetLogsError(e).left()
        }
    }

    fun getLogs(pod: Pod): Either<KubernetesGetLogsError, Option<String>> {
        return try {
            client.pods().inNamespace(namespace).withName(pod.metadata.name).log.toOption().right()
        } catch (e: KubernetesClientException) {
            KubernetesGetLogsError(e).left()
        }
    }

    /**
     * Pods are matched by the controller-uid label set to the job's uid. For each added pod a
     * separate event watch is opened, and every state change is printed as one line.
     */
    fun watchPodsOfJob(job: Job, eventCollector: (Event) -> Unit): Either<InstallerError, Watch> {
        return try {
            client.pods()
                .inNamespace(namespace)
                .withLabel("controller-uid", job.metadata.uid)
                .watch(object : Watcher<Pod> {
                    // Tracks the event watches opened for added pods so that onClose can close
                    // them together with this watcher.
                    val eventWatches = mutableListOf<Watch>()

                    override fun eventReceived(action: Watcher.Action, pod: Pod) {
                        val message = when (action) {
                            Watcher.Action.ADDED -> {
                                // If an event watch cannot be opened, the error is only logged.
                                // The pod is still reported and watching continues.
                                when (val result = watchEvents(pod, eventCollector)) {
                                    is Either.Right<Watch> -> eventWatches.add(result.value)
                                    is Either.Left<InstallerError> -> logger.warn(
                                        KubernetesClientWatchPodsOfJobEventReceivedMessageClosure(pod, result.value)
                                    )
                                }
                                " created. Current status: ${containerState(pod)}"
                            }
                            Watcher.Action.MODIFIED -> " updated. Current status: ${containerState(pod)}"
                            Watcher.Action.DELETED -> " deleted"
                            Watcher.Action.ERROR -> " on error"
                            Watcher.Action.BOOKMARK -> " on bookmark"
                        }
                        // The job name is padded to 14 characters and the pod name to 20, keeping
                        // successive lines aligned.
                        TermUi.echo(String.format("Job %-14s: pod %-20s%s", job.metadata.name, pod.metadata?.name, message))
                    }

                    override fun onClose(cause: WatcherException?) {
                        if (cause != null) {
                            TermUi.echo("Communication with kube failed while watching job's pods state${buildSimpleExceptionMessage(cause)}")
                        }
                        // Closes the per-pod event watches whenever this watcher closes, whether
                        // it closed normally or on error.
                        eventWatches.forEach { it.close() }
                    }
                }).right()
        } catch (e: KubernetesClientException) {
            KubernetesWatchPodsError(e).left()
        }
    }

    /**
     * Reads only the first container status and checks waiting, then running, then terminated. A
     * pod with no status yet reports "unknown state".
     */
    private fun containerState(pod: Pod): String {
        val state = pod.status?.containerStatuses?.getOrNull(0)?.state ?: return "unknown state"
        return when {
            state.waiting != null -> "waiting because '${state.waiting.reason}'"
            state.running != null -> "running..."
            state.terminated != null -> {
                // A missing exit code is treated as a failure, just like any non-zero code. Only
                // an exit code of 0 counts as success.
                if (state.terminated.exitCode == null || state.terminated.exitCode != 0) {
                    errorStateMessage(pod, state)
                } else {
                    "terminated successfully!"
                }
            }
            else -> "unknown state"
        }
    }

    /**
     * Fetches the pod's logs and events synchronously from inside the watcher callback, so a
     * failed container adds extra API calls to each report.
     */
    private fun errorStateMessage(pod: Pod, state: ContainerState): String {
        val reason = state.terminated.reason
        val exitCode = state.terminated.exitCode
        // The colon and message are appended only when the container reports a termination
        // message.
        val message = if (state.terminated.message == null) {
            ""
        } else {
            ": ${state.terminated.message}"
        }
        val logsString = logsToString(getLogs(pod))
        val eventsString = eventsToString(getEvents(pod))
        return "terminated with '$reason' and code $exitCode$message.\n== Events:$eventsString\n== Logs:$logsString"
    }

    fun watchJob(job: Job): Either<InstallerError, Watch> {
        return try {
            // Prints one line for every watch action on the job, using the counts from jobState
            // for modifications.
            client.batch().v1().jobs().inNamespace(namespace).withName(job.metadata.name).watch(object : Watcher<Job> {
                override fun eventReceived(action: Watcher.Action, jobUpdate: Job) {
                    val message: String = when (action) {
                        Watcher.Action.ADDED -> "created"
                        Watcher.Action.MODIFIED -> "new state: ${jobState(jobUpdate)}"
                        Watcher.Action.DELETED -> "deleted $jobUpdate"
                        Watcher.Action.ERROR -> "error $jobUpdate"
                        Watcher.Action.BOOKMARK -> "bookmark $jobUpdate"
                    }
                    TermUi.echo(String.format("Job %-14s: %s", job.metadata.name, message))
                }

                override fun onClose(cause: WatcherException?) {
                    if (cause != null) {
                        TermUi.echo("Communication with kube failed while watching job state${buildSimpleExceptionMessage(cause)}")
                    }
                }
            }).right()
        } catch (e: KubernetesClientException) {
            KubernetesWatchJobError(e).left()
        }
    }

    private fun jobState(job: Job) = jobState(job.status)

    private fun jobState(jobStatus: JobStatus): String {
        // Missing counters default to 0. For example, active 1 with a Complete condition yields "1
        // active / 0 failed / 0 succeeded (conditions: Complete)".
        val activeCount = jobStatus.active ?: 0
        val failedCount = jobStatus.failed ?: 0
        val succeededCount = jobStatus.succeeded ?: 0
        val conditions = jobStatus.conditions.map { it.type }
        return "$activeCount active / $failedCount failed / $succeededCount succeeded" + if (conditions.isEmpty()) {
            ""
        } else {
            " (conditions: ${conditions.joinToString()})"
        }
    }

    /**
     * Polls the job once per second and returns it as soon as its status carries any condition,
     * whatever the condition type. A job that does not exist yet simply keeps the loop going until
     * the timeout.
     */
    fun waitJobEnd(jobName: String, timeout: Duration = Duration.ofSeconds(60)): Either<InstallerError, Job> {

        try {
            val jobResource = client.batch().v1().jobs().inNamespace(namespace).withName(jobName)
            // nanoTime is used for elapsed time, so wall-clock changes do not shorten or extend
            // the wait. With the default 60 seconds, about 60 polls are made.
            val startTime = System.nanoTime()

            do {
                val job = jobResource.get()
                if (job != null) {
                    val conditions = job.status.conditions.map { it.type }
                    if (conditions.isNotEmpty()) {
                        return job.right()
                    }
                }
                Thread.sleep(1000)
            } while (System.nanoTime() - startTime < timeout.toNanos())

            // Reached only when no condition appeared within the timeout. Client exceptions during
            // polling end the wait early through the catch below instead.
            return KubernetesWaitJobTimeoutError.left()
        } catch (e: KubernetesClientException) {
            return KubernetesWaitJobError(e).left()
        }
    }
}
