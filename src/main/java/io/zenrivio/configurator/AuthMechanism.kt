/*
 * Authentication modes, each mapped to the string used in configuration.
 */
package io.zenrivio.configurator

enum class AuthMechanism(val value: String) {
  LDAP("LDAP"),
  KEYCLOAK("STANDARD"),
  FREEIPA("SAAGIEFREEIPA"),
  SSO("SSO");

  override fun toString(): String {
    return this.value
  }

  companion object {
    /**
     * Matches on that string, not the constant name: "STANDARD" gives KEYCLOAK, while "KEYCLOAK"
     * throws.
     */
    fun forValue(value: String): AuthMechanism =
      AuthMechanism.values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("Illegal registry mode \'$value\'")
    /**
     * Returns every constant except FREEIPA, in declaration order.
     */
    fun filterdValue(): Array<AuthMechanism> = (values().toList() - FREEIPA).toTypedArray()
  }
}
