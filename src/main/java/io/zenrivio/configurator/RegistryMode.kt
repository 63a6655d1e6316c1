/*
 * Each registry mode carries a string value, which toString returns; forValue maps a string back
 * to its mode and throws IllegalArgumentException for unknown strings.
 */
package io.zenrivio.configurator

enum class RegistryMode(val value: String) {
  ONESTOPSHOP("OFFICIAL"), DEDICATED("CUSTOM"), LEGACY("LEGACY");

  override fun toString() = value

  companion object {
    fun forValue(value: String) = values().firstOrNull { it.value == value }
        ?: throw IllegalArgumentException("Illegal registry mode '$value'")
  }
}
