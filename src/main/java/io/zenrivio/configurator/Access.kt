/*
 * Describes the credentials and admin groups for one of four authentication back ends, which
 * Jackson reads and writes polymorphically. A "type" property picks the concrete subclass.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The "type" value selects the subclass, so {"type":"ssoAccess", ...} gives an SSOAccess. An
 * unlisted name does not map to any subclass.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = Access.LdapAccess::class, name = "ldapAccess"),
    JsonSubTypes.Type(value = Access.FreeipaAccess::class, name = "freeipaAccess"),
    JsonSubTypes.Type(value = Access.KeycloakAccess::class, name = "keycloakAccess"),
    JsonSubTypes.Type(value = Access.SSOAccess::class, name = "ssoAccess")
)
/**
 * Each subclass overrides all three properties, so reading them through an Access reference
 * returns the subclass's own fields.
 */
sealed class Access(open val adminGroup: String, open val m2mUser: String, open val m2mPassword: String) {
  data class LdapAccess(
      override val m2mUser: String,
      override val m2mPassword: String,
      override val adminGroup: String
  ) : Access(adminGroup, m2mUser, m2mUser)

  /**
   * FreeipaAccess, KeycloakAccess and SSOAccess add superAdminGroup, which LdapAccess lacks.
   */
  data class FreeipaAccess(
      val superAdminGroup: String,
      override val adminGroup: String,
      override val m2mUser: String,
      override val m2mPassword: String
  ) : Access(adminGroup, m2mUser, m2mPassword)

  data class KeycloakAccess(
      val superAdminGroup: String,
      override val adminGroup: String,
      override val m2mUser: String,
      override val m2mPassword: String
  ) : Access(adminGroup, m2mUser, m2mPassword)

  data class SSOAccess(
      val superAdminGroup: String,
      override val adminGroup: String,
      override val m2mUser: String,
      override val m2mPassword: String
  ) : Access(adminGroup, m2mUser, m2mPassword)
}
