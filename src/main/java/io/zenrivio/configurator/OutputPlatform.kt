/*
 * Carries one platform's settings, using Arrow Option instead of nullable types for values that
 * may be absent. The affinity and toleration fields default to None, so callers may leave them
 * out, while every other field must be given.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration

data class OutputPlatform(
        val id: Int,
        val displayName: String,
        val jobAuthorizedEgresses: Option<List<OutputCIDRBlockPorts>>,
        val gpuEnabled: Boolean,
        val aiEnabled: Boolean,
        val datalakeUrl: Option<String>,
        val platformAffinity: Option<Affinity> = None,
        val platformTolerations: Option<List<Toleration>> = None
)
