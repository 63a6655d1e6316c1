/*
 * Optional extra volumes, affinity and tolerations for Fluent Bit; each field is an Arrow Option,
 * where None marks an absent setting.
 */
package io.zenrivio.configurator

import arrow.core.Option
import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration

data class OutputFluentBit(
    val extraVolumeMounts: Option<List<OutputK8sVolumeMount>>,
    val extraVolumes: Option<List<OutputK8sVolume>>,
    val affinity: Option<Affinity>,
    val tolerations: Option<List<Toleration>>
)
