/*
 * Bundles one value for each configuration area, from SMTP and proxy to registry and Keycloak,
 * into a single record of read-only properties.
 */
package io.zenrivio.configurator

data class DefaultValues(
    val settings: Settings,
    val smtp: Smtp,
    val platform: Platform,
    val ingressConfig: IngressConfig,
    val k8sCIDR: KubernetesCIDR,
    val proxy: Proxy,
    val settingsService: SettingsService,
    val registry: Registry,
    val technologiesRepository: TechnologiesRepository,
    val deploymentMode: DeploymentMode,
    val vendor: LdapProvider,
    val keycloak: Keycloak,
) {
    /**
     * Pairs Keycloak access settings with customer access settings so both travel together.
     */
    data class Keycloak(
        val access: Access.KeycloakAccess,
        val customerAccess: CustomerAccess,
    )
}
