/*
 * Load balancer layers, where filterdValue returns every constant except L3 in declaration order,
 * giving [L4, L7].
 */
package io.zenrivio.configurator

enum class LoadBalancerType {
    L3, L4, L7;

    companion object {
        fun filterdValue(): Array<LoadBalancerType> =
            (values().toList() - L3).toTypedArray()
    }
}
