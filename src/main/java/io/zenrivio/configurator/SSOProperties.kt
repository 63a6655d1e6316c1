/*
 * Immutable value holder for single sign-on settings: a service URL, account and organisation
 * domains, and client ID/secret pairs for two identity providers.
 */
package io.zenrivio.configurator

data class SSOProperties(val cryptrServiceUrl: String,
                         val cryptrAccountDomain: String,
                         val cryptrOrganisationDomain: String,
                         val cryptrClientId: String,
                         val cryptrClientSecret: String,
                         val keycloakClientId: String,
                         val keycloakClientSecret: String)
