/*
 * Kinds of directory server, which Jackson maps to and from the lowercase names in each
 * JsonProperty, so "ad" becomes AD.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

enum class LdapProvider {
    @JsonProperty("ldap")
    LDAP,

    @JsonProperty("ad")
    AD,

    @JsonProperty("other")
    OTHER
}
