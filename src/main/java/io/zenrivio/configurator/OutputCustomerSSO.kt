/*
 * Immutable holder for a customer's single sign-on service URL, organisation domain and client
 * credentials.
 */
package io.zenrivio.configurator

data class OutputCustomerSSO(
    val cryptrServiceUrl: String,
    val cryptrOrganisationDomain: String,
    val keycloakClientId: String,
    val keycloakClientSecret: String
)
