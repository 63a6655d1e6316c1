/*
 * Builds IngressConfig from two prompts, neither with a validator, with the file
 * ingressconfig.mdl.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * The auto-provisioning question defaults to defaultValues.ingressConfig, while the load balancer
 * type is parsed through LoadBalancerType::valueOf and filterdValue with no default given.
 */
class InitIngressConfig(defaultValues: DefaultValues) : MetamodelInitializer<IngressConfig>(IngressConfig::class, File("ingressconfig.mdl"), listOf(
    prop(IngressConfig::loadBalancerAutoProvisioning, boolPrompt("Does the cluster support load balancer auto-provisioning?", defaultValues.ingressConfig.loadBalancerAutoProvisioning)),
    prop(IngressConfig::loadBalancerType, enumPrompt(LoadBalancerType::valueOf, LoadBalancerType::filterdValue, "What kind of loadbalancer is in front of k8s cluster?")),
))
