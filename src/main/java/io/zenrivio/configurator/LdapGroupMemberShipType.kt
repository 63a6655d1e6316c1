/*
 * Gives the two LDAP group membership types, DN and UID, as enum values.
 */
package io.zenrivio.configurator

enum class LdapGroupMemberShipType {
    DN, UID
}
