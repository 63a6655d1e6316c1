/*
 * Holds single sign-on settings: a service URL, two domains and two client ID-secret pairs.
 */
package io.zenrivio.configurator

data class OutputCommonSSO(
    val cryptrServiceUrl: String,
    val cryptrAccountDomain: String,
    val cryptrOrganisationDomain: String,
    val cryptrClientId: String,
    val cryptrClientSecret: String,
    val keycloakClientId: String,
    val keycloakClientSecret: String
)
