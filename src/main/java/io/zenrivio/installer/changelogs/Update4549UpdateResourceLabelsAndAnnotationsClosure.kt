package io.zenrivio.installer.changelogs

import io.fabric8.kubernetes.api.model.HasMetadata

internal class Update4549UpdateResourceLabelsAndAnnotationsClosure(private val r: HasMetadata): () -> Any? {
    override fun invoke(): Any? = "save resource  ${r.kind}/${r.metadata.namespace}/${r.metadata.name} with new label"
}
