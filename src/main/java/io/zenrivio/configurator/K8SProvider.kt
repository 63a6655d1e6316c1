/*
 * Lists Kubernetes providers; Jackson reads and writes each one as its lowercase name, such as
 * gke.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

enum class K8SProvider {
    @JsonProperty("gke")
    GKE,

    @JsonProperty("eks")
    EKS,

    @JsonProperty("mks")
    MKS,

    @JsonProperty("aks")
    AKS,

    @JsonProperty("custom")
    CUSTOM
}
