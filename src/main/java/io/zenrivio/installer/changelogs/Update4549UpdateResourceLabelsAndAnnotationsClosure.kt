/*
 * Builds a log message naming the saved resource by its kind, then the namespace and name read
 * from its metadata.
 */
package io.zenrivio.installer.changelogs

import io.fabric8.kubernetes.api.model.HasMetadata

internal class Update4549UpdateResourceLabelsAndAnnotationsClosure(private val resource: HasMetadata): () -> Any? {
    override fun invoke(): Any? = "save resource  ${resource.kind}/${resource.metadata.namespace}/${resource.metadata.name} with new label"
}
