/*
 * Replaces the technologies zip held in a Kubernetes ConfigMap, then deletes the nginx pods by
 * label to restart nginx. The file checks run first, and a failed check ends the either block with
 * a Left error. Failures to delete the configmap or the pods are only logged. A failed creation
 * stops the upload before any pod is touched.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.ConfigMap
import io.fabric8.kubernetes.api.model.Pod
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File

class Uploader(private val kube: KubernetesClient) {

    private val logger: KLogger = KotlinLogging.logger {}

    fun uploadTechnologies(technologiesZipFile: File): Either<InstallerError, Unit> = either {
        // A missing path fails here first; an existing directory passes this check and fails the
        // next one.
        ensure(technologiesZipFile.exists()) { UploadNoFileError(technologiesZipFile) }
        ensure(technologiesZipFile.isFile) { UploadNotAFileError(technologiesZipFile) }

        TermUi.echo("Uploading the file '${technologiesZipFile.absolutePath}' into the Kubernetes cluster...")

        // Delete the configmap (doesn't throw an error if the configmap doesn't exist)
        val configMapName = "zenrivio-common-technology-manager-internal-repo-data"
        logger.info { "Deleting configmap '$configMapName'" }
        // Ignoring this Left lets a first upload, when no configmap exists yet, carry on.
        kube.deleteResourceByName(ConfigMap::class, configMapName).onLeft { logger.info { "Configmap '$configMapName' not found" } }

        // Create the configmap
        logger.info { "Creating configmap '$configMapName'" }
        // bind makes a creation failure the block's result, so the pod deletion is skipped.
        kube.createConfigMap(
            configMapName = configMapName,
            entryName = "technologies.zip",
            file = technologiesZipFile
        ).bind()

        // Delete nginx pod to restart nginx
        TermUi.echo("Restarting the nginx...")
        logger.info { "Killing nginx pod for restart" }
        val podName = "zenrivio-common-technology-manager-internal-repo"
        kube.deleteResourceByLabels(Pod::class, mapOf("app" to podName)).onLeft { logger.info { "Pod with label 'app:$podName' not found" } }

        logger.info { "Done, technologies.zip updated" }
        TermUi.echo("Done, technologies.zip updated")
    }

}
