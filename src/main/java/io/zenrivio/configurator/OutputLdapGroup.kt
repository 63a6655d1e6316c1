/*
 * Holds four required strings and a group object class list, none defaulted.
 */
package io.zenrivio.configurator

data class OutputLdapGroup(
        val membershipattributetype: String,
        val groupnameldapattribute: String,
        val groupdn: String,
        val membershipldapattribute: String,
        val groupobjectclasses: List<String>
)
