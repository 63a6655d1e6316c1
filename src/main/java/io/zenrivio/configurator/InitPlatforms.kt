/*
 * Builds the Platforms metamodel. It asks how many platforms to configure, from 1 to 10, and then
 * asks each one for a non-empty name, a validated egress CIDR block, GPU and AI flags, and an
 * optional datalake URL. The URL question defaults to no, and a URL given must use http or https.
 * defaultValues.platform supplies the CIDR, GPU and AI defaults. The list goes to
 * MetamodelInitializer with platforms.mdl as loadPath.
 */
package io.zenrivio.configurator

import java.io.File

class InitPlatforms(isAiEnabledInSettings: Boolean, defaultValues: DefaultValues) : MetamodelInitializer<Platforms>(
    clazz = Platforms::class,
    loadPath = File("platforms.mdl"),
    metadataList = listOf(
        prop(Platforms::platforms, listSized(dataclass(
            Platform::class, listOf(
                prop(Platform::displayName, strPrompt("What is the Platform name?"), nonEmptyValidator),
                prop(Platform::cidrBlock, strPrompt("What is the Platform authorized egress CIDR block?", defaultValues.platform.cidrBlock), cidrValidator),
                prop(Platform::gpuEnabled, boolPrompt("Do you want to enable GPU option?", defaultValues.platform.gpuEnabled)),
                if (isAiEnabledInSettings) prop(Platform::aiEnabled, boolPrompt("Do you want to enable AI option?", defaultValues.platform.aiEnabled)) else {
                    /**
                     * When AI is off in settings, aiEnabled is fixed to false and the user is not
                     * asked.
                     */
                    constProp(Platform::aiEnabled, false)
                },
                prop(
                    Platform::datalakeUrl,
                    optionPrompt(
                        "Do you want to customize the datalake url?",
                        strPrompt("Custom datalake url"),
                        defaultVal = false
                    ),
                    optionValidator(
                        urlValidator(
                            protocols = listOf(
                                "http", "https"
                            )
                        )
                    )
                )
            )
        ), size("How many platform(s) do you want to create/configure/install?", 1, 10), "Platform"))
    )
)
