/*
 * Gathers every configurator section into one immutable value, where each Option field marks a
 * section that may be absent.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

/**
 * Only sso and eksConfig default to None, so every other Option field must be passed explicitly,
 * even when it is empty.
 */
data class MetaZenrivioConfigurator(
    val url: MetaUrl,
    val settings: Settings,
    val smtp: Smtp,
    val platforms: Platforms,
    val k8sCIDR: KubernetesCIDR,
    val fluentbit: Option<FluentbitVolume>,
    val access: Access,
    val customerAccess: Option<CustomerAccess>,
    val ldap: Option<LdapProperties>,
    val sso: Option<SSOProperties> = None,
    val proxy: Option<Proxy>,
    val deploymentMode: DeploymentMode,
    val settingsService: SettingsService,
    val eksConfig: Option<EKSConfig> = None,
    val ingressConfig: Option<IngressConfig>,
    val registry: Option<Registry>,
    val technologiesRepository: Option<TechnologiesRepository>
)
