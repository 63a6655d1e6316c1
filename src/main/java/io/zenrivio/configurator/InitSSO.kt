/*
 * Builds the SSOProperties metamodel by asking for two providers' client IDs and secrets, plus one
 * provider's service URL and two domains. Every answer must be non-empty, and both secrets are
 * read through passwordPrompt. The list goes to MetamodelInitializer with sso.mdl as loadPath.
 */
package io.zenrivio.configurator

import java.io.File

class InitSSO : MetamodelInitializer<SSOProperties>(
    clazz = SSOProperties::class,
    loadPath = File("sso.mdl"),
metadataList = listOf(
prop(
SSOProperties::cryptrServiceUrl, strPrompt("SSO CryptR service url"), nonEmptyValidator),
prop(
SSOProperties::cryptrClientId, strPrompt("SSO CryptR client id"), nonEmptyValidator),
prop(
SSOProperties::cryptrClientSecret, passwordPrompt("SSO CryptR client secret"), nonEmptyValidator),
prop(
SSOProperties::cryptrOrganisationDomain, strPrompt("SSO CryptR organisation domain"), nonEmptyValidator),
prop(
SSOProperties::cryptrAccountDomain, strPrompt("SSO CryptR account domain"), nonEmptyValidator),
prop(
SSOProperties::keycloakClientId, strPrompt("SSO keycloak client id"), nonEmptyValidator),
prop(
SSOProperties::keycloakClientSecret, passwordPrompt("SSO keycloak client secret"), nonEmptyValidator)
)
)
