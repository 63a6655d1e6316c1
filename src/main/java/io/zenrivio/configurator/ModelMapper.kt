package io.zenrivio.configurator

const val INGRESS_ANNOTATION_HOSTNAME = "external-dns.alpha.kubernetes.io/hostname"
const val INGRESS_ANNOTATION_AZURE_LB_RG = "service.beta.kubernetes.io/azure-load-balancer-resource-group"
const val INGRESS_ANNOTATION_AWS_LB_TYPE = "service.beta.kubernetes.io/aws-load-balancer-type"
const val INGRESS_ANNOTATION_AWS_LB_INTERNAL = "service.beta.kubernetes.io/aws-load-balancer-internal"
const val INGRESS_ANNOTATION_AWS_LB_BACKEND_PROTOCOL =
    "service.beta.kubernetes.io/aws-load-balancer-backend-protocol"
