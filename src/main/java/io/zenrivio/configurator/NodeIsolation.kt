package io.zenrivio.configurator

/**
 * Derived from deploymentMode.nodeIsolation: true gives PLATFORM_ISOLATED, otherwise NONE.
 */
enum class NodeIsolation {
    NONE,

    /**
     * Dedicated NodePool for platform's components
     */
    PLATFORM_ISOLATED,
}
