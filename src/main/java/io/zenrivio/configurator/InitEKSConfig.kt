/*
 * Lists the EKSConfig questions. The first is an optional role ARN: a yes/no question wraps the
 * string prompt, and optionValidator applies nonEmptyValidator to the wrapped value. The second is
 * an internal load balancer flag.
 */
package io.zenrivio.configurator

import java.io.File

class InitEKSConfig : MetamodelInitializer<EKSConfig>(
    EKSConfig::class,
    File("eksconfig.mdl"),
    listOf(
        prop(
            EKSConfig::roleARN,
            optionPrompt(
                "For security matter, do you want to provide the ARN of the role to assign to the Zenrivio jobs (see documentation) ?",
                strPrompt("The ARN of the role to assign to the Zenrivio jobs"),
                true
            ),
            optionValidator(nonEmptyValidator)
        ),
        prop(
            EKSConfig::internalLoadBalancer,
            boolPrompt(
                "Restrict to private network (private network needed on VPC - internal load balancer)",
                false
            )
        )
    )
)
