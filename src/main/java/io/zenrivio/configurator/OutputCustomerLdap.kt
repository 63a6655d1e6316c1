/*
 * Immutable holder for a customer's LDAP settings: host, directory names, attribute names, vendor,
 * edit mode and a nested group configuration.
 */
package io.zenrivio.configurator

data class OutputCustomerLdap(
    val host: String,
    val basedn: String,
    val userdn: String,
    val userobjectclasses: List<String>,
    val usernameldapattribute: String,
    val rdnldapattribute: String,
    val vendor: String,
    val editmode: String,
    val uuidldapattribute: String,
    val binddnattribute: String,
    val group: OutputLdapGroup
)
