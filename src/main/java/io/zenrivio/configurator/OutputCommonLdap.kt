/*
 * Groups LDAP directory settings into one immutable value: server URL, bind credentials, user and
 * group search bases, naming attributes and object-class lists.
 */
package io.zenrivio.configurator

/**
 * Equality, hashing and copy cover all twelve properties.
 */
data class OutputCommonLdap(
        val url: String,
        val partition_suffix: String,
        val user_dn: String,
        val password: String,
        val users_base_search: String,
        val groups_base_search: String,
        val group_name_id_field: String,
        val user_name_id_field: String,
        val user_name_object_classes: List<String>,
        val group_membership_attribute: String,
        val group_object_classes: List<String>,
        val rdn_attribute: String
)
