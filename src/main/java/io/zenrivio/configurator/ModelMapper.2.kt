package io.zenrivio.configurator

import arrow.core.Option
import arrow.core.getOrElse
import arrow.core.none
import arrow.core.some
import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.Toleration
import io.zenrivio.configurator.Access.FreeipaAccess
import io.zenrivio.configurator.Access.KeycloakAccess
import io.zenrivio.configurator.NodeIsolation.PLATFORM_ISOLATED
import io.zenrivio.configurator.PLATFORM_TYPE.COMMON
import io.zenrivio.configurator.PLATFORM_TYPE.PLATFORM
import io.zenrivio.configurator.Utils.buildAffinitiesIsolated
import io.zenrivio.configurator.Utils.buildCommonTolerationsIsolated
import io.zenrivio.configurator.Utils.buildPlatformAffinitiesIsolated
import io.zenrivio.configurator.Utils.buildPlatformSpecificTolerationsIsolated
import io.zenrivio.configurator.Utils.buildPlatformTolerationsIsolated
import io.zenrivio.installer.Options

class ModelMapper {

    fun mapLdap(zenrivioModel: MetaZenrivioConfigurator): Option<OutputCommonLdap> {
        return when (zenrivioModel.settings.authMechanism) {
            AuthMechanism.LDAP  -> {
                zenrivioModel.ldap.flatMap { ldap ->
                    OutputCommonLdap(
                             host = "ldap://${ldap.host}",
                             baseDn = ldap.baseDn,
                             bindDn = "${ldap.rdnLdapAttribute}=${zenrivioModel.access.m2mUser},${ldap.userDn},${ldap.baseDn}",
                             bindPassword = zenrivioModel.access.m2mPassword,
                             userDn = ldap.userDn,
                             groupDn = ldap.groupDn,
                             groupNameLdapAttribute = ldap.groupNameLdapAttribute,
                             usernameLdapAttribute = ldap.usernameLdapAttribute,
                             userObjectClasses = ldap.userObjectClasses,
                             groupObjectClasses = ldap.groupObjectClasses,
                             groupMembershipAttribute = ldap.groupMembershipLdapAttribute,
                             rdnLdapAttribute = ldap.rdnLdapAttribute
                             ).some()
                }
            }
            else -> none()
        }
    }

    private fun mapCommonSSO(zenrivioModel: MetaZenrivioConfigurator): Option<OutputCommonSSO> {
        return when (zenrivioModel.settings.authMechanism) {
            AuthMechanism.SSO  -> {
                zenrivioModel.sso.flatMap { sso ->
                    OutputCommonSSO(
                        cryptrServiceUrl = sso.cryptrServiceUrl,
                        cryptrAccountDomain = sso.cryptrAccountDomain,
                        cryptrOrganisationDomain = sso.cryptrOrganisationDomain,
                        cryptrClientId = sso.cryptrClientId,
                        cryptrClientSecret = sso.cryptrClientSecret,
                        keycloakClientId = sso.keycloakClientId,
                        keycloakClientSecret = sso.keycloakClientSecret
                    ).some()
                }
            }
            else -> none()
        }
    }

    private fun mapCustomerSSO(zenrivioModel: MetaZenrivioConfigurator): Option<OutputCustomerSSO> {
        return when (zenrivioModel.settings.authMechanism) {
            AuthMechanism.SSO -> {
                zenrivioModel.sso.flatMap { sso ->
                    OutputCustomerSSO(
                        Domain = sso.cryptrOrganisationDomain,
                        Url = sso.cryptrServiceUrl,
                        KeycloakClientId = sso.keycloakClientId,
                        KeycloakClientSecret = sso.keycloakClientSecret
                    ).some()
                }
            }
            else -> none()
        }
    }

    fun mapSecurityAccess(access: Access, m2mUser: String): OutputSecurityAccess {
        val output = OutputSecurityAccess(
            superAdmin = none(),
            admin =  access.adminGroup,
            internal =  m2mUser,
            none(),
            none(),
            none()
        )
        return when (access) {
            is KeycloakAccess -> output.copy(superAdmin = access.superAdminGroup.some())
            is FreeipaAccess -> output.copy(superAdmin = access.superAdminGroup.some())
            else -> output
        }
    }

    fun mapAws(eksConfig: EKSConfig): OutputAWS {
        return OutputAWS(
                roleARN = eksConfig.roleARN
        )
    }

    fun mapCommon(zenrivioModel: MetaZenrivioConfigurator, options: Options): OutputCommonFile {
        return OutputCommonFile(
                    kubernetes = mapMonitoringPrometheus(zenrivioModel),
                    platformIsolation = mapObservabilityPrometheus(zenrivioModel),
                    global = OutputGlobal(
                        snapshot = if (options.snapshot) true.some() else none(),
                        ui = OutputUi(
                                enableCustomUiLib = zenrivioModel.settings.isExternalUiLibEnabled
                        ),
                        baseDNS = zenrivioModel.url.urlSuffix,
                        ingress = OutputIngress(
                                domain = zenrivioModel.url.domain,
                                installId = zenrivioModel.deploymentMode.installationId
                        ),
                        security = OutputSecurityRoot(
                                authMode = when (zenrivioModel.settings.authMechanism) {
                                    AuthMechanism.LDAP -> "ldap"
                                    AuthMechanism.SSO -> "sso"
                                    AuthMechanism.KEYCLOAK -> "keycloak"
                                    AuthMechanism.FREEIPA -> "freeipa"
                                },
                                ldapMaster = mapLdap(zenrivioModel),
                                sso = mapCommonSSO(zenrivioModel)
                        ),
                        smtp = OutputSmtp(
                                host = zenrivioModel.smtp.host,
                                port = zenrivioModel.smtp.port,
                                auth = zenrivioModel.smtp.username,
                                pass = zenrivioModel.smtp.password,
                                properties = OutputSmtpProperties(
                                        mail = OutputSmtpPropertiesMail(
                                                transport = OutputSmtpPropertiesMailTransport(
                                                        protocol = zenrivioModel.smtp.protocol.toString().lowercase()
                                                ),
                                                smtp = OutputSmtpPropertiesSmtp(
                                                        auth = zenrivioModel.smtp.authEnabled,
                                                        starttls = OutputSmtpPropertiesSmtpStartls(
                                                                enable = zenrivioModel.smtp.startTls
                                                        )
                                                )
                                        )
                                )
                        ),
                        ai = OutputAi(
                                enable = zenrivioModel.settings.enableAi,
                                key = zenrivioModel.settings.aiKey
                        ),
                        k8sDnsSvcIP = zenrivioModel.k8sCIDR.cidrIpRange,
                        globalAffinity = mapCommonAffinity(zenrivioModel),
                        globalTolerations = mapCommonTolerations(zenrivioModel),
                        access = mapSecurityAccess(zenrivioModel.access, zenrivioModel.access.m2mUser),
                        aws = zenrivioModel.eksConfig.map { mapAws(it) },
                        registry = zenrivioModel.registry.map { it.server },
                        repositoryName = zenrivioModel.technologiesRepository,
                        mail = OutputMail(
                                sender = zenrivioModel.smtp.from
                        ),
                        zenrivioVersion = io.zenrivio.installer.Utils.displayVersion(),
                        nodeIsolation = mapNodeIsolation(zenrivioModel),
                        Customer = OutputCustomerGlobalCustomer(zenrivioModel.deploymentMode.installationId)
                ),
                k8sADG = OutputSettingsService(zenrivioModel.settingsService.appsStorageSizeStepInMb, zenrivioModel.settingsService.appsMaxStorageSizeInMb),
                k8sLDG = mapFluentbit(zenrivioModel),
                k8sIngressNginx = mapIngressNginx(zenrivioModel),
                CustomerUser = zenrivioModel.customerAccess.map { OutputCustomerUser(Login = it.login, Password = it.password) },
                bindPassword = zenrivioModel.access.m2mPassword,
                // Platform ids start at 1
                Domains = zenrivioModel.platforms.platforms.mapIndexed { index, platform ->
                    mapPlatform(index + 1, platform, zenrivioModel.deploymentMode.nodeIsolation)
                },
                LdapServer = zenrivioModel.ldap.map {
                    OutputCustomerLdap(
                        Host = it.host,
                        BaseDN = it.baseDn,
                        UserDN = it.userDn,
                        UserObjectClass = it.userObjectClasses,
                        UsernameAttribute = it.usernameLdapAttribute,
                        RdnLdapAttribute = it.rdnLdapAttribute,
                        Vendor = it.vendor.toString().lowercase(),
                        Type = when (zenrivioModel.settings.authMechanism) {
                            AuthMechanism.LDAP -> "READ_ONLY"
                            AuthMechanism.FREEIPA -> "WRITABLE"
                            else -> ""
                        },
                        UUIDAttribute = it.uuidLdapAttribute,
                        BindDnAttribute = it.bindDnAttribute,
                        GroupMembership = OutputLdapGroup(
                            Type = it.groupMembershipAttributeType.toString(),
                            GroupAttribute = it.groupNameLdapAttribute,
                            GroupDn = it.groupDn,
                            GroupMemberAttribute = it.groupMembershipLdapAttribute,
                            GroupObjectClass = it.groupObjectClasses
                        )
                    )
                },
                Sso = mapCustomerSSO(zenrivioModel)
        )
    }

    private fun mapNodeIsolation(zenrivioModel: MetaZenrivioConfigurator): NodeIsolation {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> PLATFORM_ISOLATED
            else -> NodeIsolation.NONE
        }
    }

    private fun mapCommonAffinity(zenrivioModel: MetaZenrivioConfigurator): Option<Affinity> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildAffinitiesIsolated(COMMON).some()
            false -> none()
        }
    }

    private fun mapCommonTolerations(zenrivioModel: MetaZenrivioConfigurator): Option<List<Toleration>> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildCommonTolerationsIsolated().some()
            false -> none()
        }
    }

    private fun mapPlatformTolerations(zenrivioModel: MetaZenrivioConfigurator): Option<List<Toleration>> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildPlatformTolerationsIsolated().some()
            false -> none()
        }
    }

    private fun mapPlatformAffinity(zenrivioModel: MetaZenrivioConfigurator): Option<Affinity> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildAffinitiesIsolated(PLATFORM).some()
            false -> none()
        }
    }

    fun mapFluentbit(zenrivioModel: MetaZenrivioConfigurator): OutputFluentBit {
        return OutputFluentBit(
                volumeMounts = zenrivioModel.fluentbit.flatMap { listOf(OutputK8sVolumeMount(mountPath = it.mountPath)).some() },
                volumes = zenrivioModel.fluentbit.flatMap {
                    listOf(OutputK8sVolume(
                            name = "data-docker",
                            hostPath = OutputK8sVolume.K8sHostPath(
                                    path = it.mountPath
                            )
                    )).some()
                },
                affinity = mapPlatformAffinity(zenrivioModel),
                tolerations = mapPlatformTolerations(zenrivioModel)
        )
    }

    fun mapIngressNginx(zenrivioModel: MetaZenrivioConfigurator): OutputIngressNginx {
        return OutputIngressNginx(
                controller = OutputIngressNginxController(
                        service = OutputIngressNginxControllerService(
                                model = zenrivioModel.ingressConfig.map {
                                    if (it.loadBalancerAutoProvisioning) OutputServiceType.LoadBalancer else OutputServiceType.NodePort
                                }.getOrElse {
                                    OutputServiceType.LoadBalancer
                                },
                                // AWS annotations are only present on EKS; missing ones are dropped
                                annotations = listOf<Pair<String, String>?>(
                                        "external-dns.alpha.kubernetes.io/hostname".to("${zenrivioModel.deploymentMode.installationId}-${zenrivioModel.url.urlSuffix}.${zenrivioModel.url.domain}."),
                                        zenrivioModel.eksConfig.map { "service.beta.kubernetes.io/aws-load-balancer-type" to "nlb" }.getOrNull(),
                                        zenrivioModel.eksConfig.map { "service.beta.kubernetes.io/aws-load-balancer-backend-protocol" to "tcp" }.getOrNull(),
                                        zenrivioModel.eksConfig.map { "service.beta.kubernetes.io/aws-load-balancer-internal" to "${it.internalLoadBalancer}" }.getOrNull()
                                ).filterNotNull().toMap(),
                                nodePorts = zenrivioModel.ingressConfig.flatMap { it.nodePorts }.map {
                                    OutputIngressNginxControllerServiceNodePorts(
                                        http = it.http,
                                        https = it.https
                                    )
                                }
                        ),
                        config = zenrivioModel.ingressConfig.map {
                            when (it.loadBalancerType) {
                                LoadBalancerType.L3 -> OutputIngressNginxControllerConfig.l3
                                LoadBalancerType.L4 -> OutputIngressNginxControllerConfig.l4
                                LoadBalancerType.L7 -> OutputIngressNginxControllerConfig.l7
                            }
                        }.getOrElse { OutputIngressNginxControllerConfig.l3 }
                )
        )
    }

    fun mapMonitoringPrometheus(zenrivioModel: MetaZenrivioConfigurator): OutputMonitoringPrometheus {
        return OutputMonitoringPrometheus(
            enabled = zenrivioModel.settings.monitoring.prometheus.enabled,
            server = zenrivioModel.settings.monitoring.prometheus.auth.map {
                OutputMonitoringPrometheusServer(
                    ingress = OutputMonitoringPrometheusServerIngress(
                        auth = OutputMonitoringPrometheusServerIngressAuth(
                            username = it.username,
                            password = Utils.encryptPassword(it.password)
                        ).some()
                    ).some(),
                    affinity = mapCommonAffinity(zenrivioModel),
                    tolerations = mapCommonTolerations(zenrivioModel)
                )

            }
        )
    }

    fun mapObservabilityPrometheus(zenrivioModel: MetaZenrivioConfigurator): Option<OutputObservabilityPrometheus> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> {
                OutputObservabilityPrometheus(
                        server = OutputObservabilityPrometheusServer(
                                affinity = buildAffinitiesIsolated(COMMON),
                                tolerations = buildCommonTolerationsIsolated()
                        ),
                        kubeStateMetrics = OutputKubeStateMetrics(
                                affinity = buildAffinitiesIsolated(COMMON),
                                tolerations = buildCommonTolerationsIsolated()
                        )
                ).some()
            }
            false -> none()
        }
    }

    fun mapPlatform(index: Int, platform: Platform, nodeIsolation: Boolean): OutputPlatform {
        return OutputPlatform(
                Id = index,
                Name = platform.displayName,
                CIDRBlocksAllowlist = listOf(OutputCIDRBlockPorts(
                        CIDRBlock = platform.cidrBlock,
                        none()
                )).some(),
                GpuEnabled = platform.gpuEnabled,
                AiEnabled = platform.aiEnabled,
                FilerUrl = platform.datalakeUrl,
                Affinity = if(nodeIsolation) buildPlatformAffinitiesIsolated(index).some() else none(),
                Tolerations = if(nodeIsolation) buildPlatformSpecificTolerationsIsolated(index).some() else none()
        )
    }

    fun mapInstaller(zenrivioModel: MetaZenrivioConfigurator): OutputInstaller {
        return OutputInstaller(
                mode = zenrivioModel.deploymentMode.toDeploymentModeForInstaller(),
                proxy = zenrivioModel.proxy
        )
    }

}
