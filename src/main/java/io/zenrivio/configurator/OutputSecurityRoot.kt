/*
 * Names a security provider; ldap and sso default to None when left out.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputSecurityRoot(
        val provider: String,
        val ldap: Option<OutputCommonLdap> = None,
        val sso: Option<OutputCommonSSO> = None
)
