// Runs the Jobs created in the Kubernetes stand-in as a cluster would, on this machine: the Job gets a status at
// once, its Pod (labelled controller-uid=<job uid>) is created, the container's command runs with `saagiectl`
// replaced by this build's launcher and the mount paths mapped into a temporary folder (ConfigMap keys and Secret
// data written as files, claims as empty folders), its output kept as the pod's log; then the Pod gets its
// terminated state with the command's exit code and the Job its Complete or Failed condition.
package io.zenrivio.stubs

import io.fabric8.kubernetes.api.model.ContainerStateBuilder
import io.fabric8.kubernetes.api.model.ContainerStatusBuilder
import io.fabric8.kubernetes.api.model.Pod
import io.fabric8.kubernetes.api.model.PodBuilder
import io.fabric8.kubernetes.api.model.batch.v1.Job
import io.fabric8.kubernetes.api.model.batch.v1.JobConditionBuilder
import io.fabric8.kubernetes.api.model.batch.v1.JobStatusBuilder
import io.fabric8.kubernetes.client.utils.Serialization
import java.io.File
import java.nio.file.Files
import java.util.Base64
import kotlin.concurrent.thread

class JobRunner(private val kube: KubeStandIn, private val launcher: List<String>) {
    private val jobs = Regex("/apis/batch/v1/namespaces/[^/]+/jobs")

    init {
        kube.dispatcher.beforeCreate = { path, body ->
            if (!jobs.matches(path)) body
            else Serialization.asJson(Serialization.unmarshal(body, Job::class.java).apply { status = JobStatusBuilder().withActive(1).build() })
        }
        kube.dispatcher.onCreated = { path, body ->
            if (jobs.matches(path)) thread { run(Serialization.unmarshal(body, Job::class.java)) }
        }
    }

    private fun run(job: Job) {
        Thread.sleep(500) // scheduling, as in a cluster: lets the client start watching the Job's pods
        val namespace = job.metadata.namespace
        val spec = job.spec.template.spec
        val pod = kube.client.resource(
            PodBuilder().withNewMetadata().withName("${job.metadata.name}-${job.metadata.uid.takeLast(5)}").withNamespace(namespace)
                .addToLabels(job.spec.template.metadata?.labels.orEmpty())
                .addToLabels(mapOf("controller-uid" to job.metadata.uid, "job-name" to job.metadata.name)).endMetadata()
                .withSpec(spec).withNewStatus().withPhase("Running").endStatus().build()
        ).create()
        val container = spec.containers[0]
        val root = Files.createTempDirectory("pod-").toFile()
        val volumes = spec.volumes.associateBy { it.name }
        container.volumeMounts.forEach { mount ->
            val dir = File(root, mount.mountPath).also { it.mkdirs() }
            val volume = volumes.getValue(mount.name)
            volume.configMap?.let { ref ->
                kube.client.configMaps().inNamespace(namespace).withName(ref.name).get()?.data.orEmpty().forEach { (key, value) -> File(dir, key).writeText(value) }
            }
            volume.secret?.let { ref ->
                kube.client.secrets().inNamespace(namespace).withName(ref.secretName).get()?.data.orEmpty()
                    .forEach { (key, value) -> File(dir, key).writeBytes(Base64.getDecoder().decode(value)) }
            }
        }
        val mountPaths = container.volumeMounts.map { it.mountPath }
        fun mapPath(value: String) =
            if (mountPaths.any { it.startsWith(value) || value.startsWith(it) }) File(root, value).path else value
        val command = (container.command.orEmpty() + container.args.orEmpty()).flatMapIndexed { i, arg ->
            when {
                i == 0 && arg == "saagiectl" -> launcher
                arg.startsWith("--") && arg.contains('=') -> listOf(arg.substringBefore('=') + "=" + mapPath(arg.substringAfter('=')))
                else -> listOf(mapPath(arg))
            }
        }
        val process = ProcessBuilder(command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        val exitCode = process.waitFor()
        root.deleteRecursively()
        val podPath = "/api/v1/namespaces/$namespace/pods/${pod.metadata.name}"
        kube.dispatcher.logs[podPath] = output
        val terminated = ContainerStateBuilder().withNewTerminated().withExitCode(exitCode)
            .withReason(if (exitCode == 0) "Completed" else "Error").endTerminated().build()
        kube.client.pods().inNamespace(namespace).withName(pod.metadata.name).edit { p: Pod ->
            p.status.phase = if (exitCode == 0) "Succeeded" else "Failed"
            p.status.containerStatuses = listOf(ContainerStatusBuilder().withName(container.name).withState(terminated).build())
            p
        }
        kube.client.batch().v1().jobs().inNamespace(namespace).withName(job.metadata.name).edit { j: Job ->
            val condition = if (exitCode == 0) "Complete" else "Failed"
            j.status = JobStatusBuilder().withActive(0).withSucceeded(if (exitCode == 0) 1 else 0).withFailed(if (exitCode == 0) 0 else 1)
                .withConditions(JobConditionBuilder().withType(condition).withStatus("True").build()).build()
            j
        }
    }
}
