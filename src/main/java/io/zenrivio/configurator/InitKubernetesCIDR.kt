/*
 * Prompts for KubernetesCIDR.cidrIpRange with defaultValues.k8sCIDR.cidrIpRange as the default,
 * checks the input with cidrValidator, and uses the file k8scidr.mdl.
 */
package io.zenrivio.configurator

import java.io.File

class InitKubernetesCIDR(defaultValues: DefaultValues): MetamodelInitializer<KubernetesCIDR>(KubernetesCIDR::class, File("k8scidr.mdl"), listOf(
    prop(KubernetesCIDR::cidrIpRange, strPrompt("K8S CIDR IP Range", defaultValues.k8sCIDR.cidrIpRange), cidrValidator),
))
