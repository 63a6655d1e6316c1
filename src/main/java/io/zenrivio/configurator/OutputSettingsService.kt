/*
 * Holds the app storage sizing settings in megabytes, a step and a maximum, inside a nested record
 * whose defaults apply when values are omitted.
 */
package io.zenrivio.configurator

data class OutputSettingsService(
    val env: EnvironmentVariables
) {
    /**
     * Lets callers pass the two sizes directly, wrapping them into the nested record.
     */
    constructor(
        appsStorageSizeStepInMb: Int,
        appsMaxStorageSizeInMb: Int
    ) : this(
        EnvironmentVariables(
            appsStorageSizeStepInMb = appsStorageSizeStepInMb,
            appsMaxStorageSizeInMb = appsMaxStorageSizeInMb
        )
    )

    data class EnvironmentVariables(
        val appsStorageSizeStepInMb: Int = DEFAULT_APPS_STORAGE_SIZE_STEP_IN_MB,
        val appsMaxStorageSizeInMb: Int = DEFAULT_APPS_STORAGE_SIZE_STEP_IN_MB * DEFAULT_APPS_STORAGE_SIZE_STEP_MULTIPLIER
    ) {
        companion object {
            const val DEFAULT_APPS_STORAGE_SIZE_STEP_IN_MB = 1000
            /**
             * The default maximum is step times multiplier: 1000 * 10 = 10000 MB.
             */
            const val DEFAULT_APPS_STORAGE_SIZE_STEP_MULTIPLIER = 10
        }
    }
}
