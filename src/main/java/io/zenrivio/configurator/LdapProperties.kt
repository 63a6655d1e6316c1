/*
 * Immutable holder for one LDAP connection's settings: the host, the directory locations of users
 * and groups, which attributes identify and name entries, and how group membership is stored.
 */
package io.zenrivio.configurator

data class LdapProperties(
    val host: String,
    val baseDn: String,
    val userDn: String,
    val userObjectClasses: List<String>,
    val usernameLdapAttribute: String,
    val rdnLdapAttribute: String,
    val vendor: LdapProvider,
    val uuidLdapAttribute: String,
    val bindDnAttribute: String,
    val groupMembershipAttributeType: LdapGroupMemberShipType,
    val groupNameLdapAttribute: String,
    val groupDn: String,
    val groupMembershipLdapAttribute: String,
    val groupObjectClasses: List<String>
)
