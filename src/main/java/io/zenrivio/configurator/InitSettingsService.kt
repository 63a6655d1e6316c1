/*
 * Builds the SettingsService metamodel initializer over settingsservice.mdl, binding the per-app
 * storage size step and the per-app maximum storage size to prompts.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * The step is listed first because the maximum-size prompt is given
 * SettingsService::appsStorageSizeStepInMb and the step multiplier from OutputSettingsService.
 * Only the step's default is taken from defaultValues.
 */
class InitSettingsService(defaultValues: DefaultValues) :
    MetamodelInitializer<SettingsService>(
        SettingsService::class,
        File("settingsservice.mdl"),
        listOf(
            prop(
                SettingsService::appsStorageSizeStepInMb,
                intPrompt(
                    "Settings storage size step (eq. minimum size) for apps (in MB)",
                    defaultValues.settingsService.appsStorageSizeStepInMb
                )
            ),
            prop(
                SettingsService::appsMaxStorageSizeInMb,
                maxAppStorageSizePrompt(
                    "Settings max storage size for apps (must be a multiple of the step and in MB)",
                    SettingsService::appsStorageSizeStepInMb,
                    OutputSettingsService.EnvironmentVariables.DEFAULT_APPS_STORAGE_SIZE_STEP_MULTIPLIER
                )
            ),
        )
    )
