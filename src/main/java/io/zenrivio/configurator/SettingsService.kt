/*
 * Immutable pair of app storage limits, both in megabytes.
 */
package io.zenrivio.configurator

data class SettingsService(val appsStorageSizeStepInMb: Int, val appsMaxStorageSizeInMb: Int)
