/*
 * Builds a Settings metamodel initializer. It hands MetamodelInitializer the Settings class, the
 * relative file settings.mdl and an ordered list of property bindings. Each binding pairs a
 * Settings property with either a prompt (plus an optional validator) or a fixed value.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * Only authMechanism and the two constProp entries take values from defaultValues, while the three
 * yes/no prompts default to false. aiKey's prompt is tied through depPrompt to Settings::enableAi,
 * which is listed before it, and its validator wraps nonEmptyValidator in optionValidator.
 */
class InitSettings(defaultValues: DefaultValues) :
    MetamodelInitializer<Settings>(
        Settings::class,
        File("settings.mdl"),
        listOf(
            prop(
                Settings::authMechanism,
                enumPrompt(
                    AuthMechanism.Companion::forValue,
                    AuthMechanism.Companion::filterdValue,
                    "Authentication Mode",
                    defaultValues.settings.authMechanism
                )
            ),
            prop(
                Settings::customExtraFluentBitVolume,
                boolPrompt("Do you need a custom extra volume for FluentBit ?", false)
            ),
            prop(
                Settings::proxy,
                boolPrompt("Do you need to define a HTTP/HTTPS proxy ?", false)
            ),
            constProp(Settings::isExternalUiLibEnabled, defaultValues.settings.isExternalUiLibEnabled),
            constProp(Settings::monitoring, defaultValues.settings.monitoring),
            prop(
                Settings::enableAi,
                boolPrompt("Do you want to use OpenAI?", false)
            ),
            prop(
                Settings::aiKey,
                depPrompt(Settings::enableAi, strPrompt("OpenAI API key")),
                optionValidator(nonEmptyValidator)
            ),
        )
    )
