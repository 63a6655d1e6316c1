package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.KubernetesResourceList
import io.fabric8.kubernetes.client.dsl.FilterWatchListDeletable

internal class KubernetesClientDeleteResourceByLabelsClosure(
    private val resourceList: FilterWatchListDeletable<*, *, *>
) : () -> Boolean {
    override fun invoke(): Boolean {
       val list = resourceList.list()!! as KubernetesResourceList<*>
       return list.items.isEmpty()
    }
}
