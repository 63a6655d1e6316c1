/*
 * Polling predicate that returns true once fetching the captured resource returns null.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.client.dsl.Resource

internal class KubernetesClientDeleteResourceByNameClosure(
    private val resource: Resource<*>
) : () -> Boolean {
    override fun invoke(): Boolean = resource.get() == null
}
