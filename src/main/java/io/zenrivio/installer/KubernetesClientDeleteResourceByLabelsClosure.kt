/*
 * Polling predicate that lists the resources matching the captured filter. It returns true once
 * the list, read through KubernetesResourceList's items, comes back empty.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.KubernetesResourceList
import io.fabric8.kubernetes.client.dsl.FilterWatchListDeletable

internal class KubernetesClientDeleteResourceByLabelsClosure(
    private val resourceList: FilterWatchListDeletable<*, *, *>
) : () -> Boolean {
    override fun invoke(): Boolean {
       return (resourceList.list() as KubernetesResourceList<*>).items.isEmpty()
    }
}
