/*
 * Turns the configurator model into output objects. mapCommon assembles the full OutputCommonFile
 * by calling the other mappers for each section, and mapInstaller builds the separate installer
 * output. The class holds no state, so its methods can be called in any order and each one reads
 * only its arguments. Two inputs steer most branches: settings.authMechanism decides which LDAP
 * and SSO sections are filled, and deploymentMode.nodeIsolation decides whether affinities and
 * tolerations from Utils are attached. Most missing optional sections map to none, while the
 * ingress settings fall back to defaults instead.
 */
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

/**
 * Annotation keys for the ingress controller service, used in mapIngressNginx. The hostname key is
 * always set there, and the AWS keys are added only when an EKS config exists.
 */
const val INGRESS_ANNOTATION_HOSTNAME = "external-dns.alpha.kubernetes.io/hostname"
const val INGRESS_ANNOTATION_AZURE_LB_RG = "service.beta.kubernetes.io/azure-load-balancer-resource-group"
const val INGRESS_ANNOTATION_AWS_LB_TYPE = "service.beta.kubernetes.io/aws-load-balancer-type"
const val INGRESS_ANNOTATION_AWS_LB_INTERNAL = "service.beta.kubernetes.io/aws-load-balancer-internal"
const val INGRESS_ANNOTATION_AWS_LB_BACKEND_PROTOCOL =
    "service.beta.kubernetes.io/aws-load-balancer-backend-protocol"

class ModelMapper {

    fun mapLdap(zenrivioModel: MetaZenrivioConfigurator): Option<OutputCommonLdap> {
        return when (zenrivioModel.settings.authMechanism) {
            AuthMechanism.LDAP  -> {
                zenrivioModel.ldap.flatMap { ldap ->
                    OutputCommonLdap(
                             url = "ldap://${ldap.host}",
                             partition_suffix = ldap.baseDn,
                             user_dn = "${ldap.rdnLdapAttribute}=${zenrivioModel.access.m2mUser},${ldap.userDn},${ldap.baseDn}",
                             password = zenrivioModel.access.m2mPassword,
                             users_base_search = ldap.userDn,
                             groups_base_search = ldap.groupDn,
                             group_name_id_field = ldap.groupNameLdapAttribute,
                             user_name_id_field = ldap.usernameLdapAttribute,
                             user_name_object_classes = ldap.userObjectClasses,
                             group_object_classes = ldap.groupObjectClasses,
                             group_membership_attribute = ldap.groupMembershipLdapAttribute,
                             rdn_attribute = ldap.rdnLdapAttribute
                             ).some()
                }
            }
            else -> none()
        }
    }

    /**
     * Filled only when the mechanism is SSO and an sso section exists. It copies all seven sso
     * fields, including both client id and secret pairs, for the common section.
     */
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

    /**
     * A reduced copy of the SSO settings for the customer section. It keeps the organisation
     * domain, service URL and keycloak client pair, and follows the same none rules as
     * mapCommonSSO.
     */
    private fun mapCustomerSSO(zenrivioModel: MetaZenrivioConfigurator): Option<OutputCustomerSSO> {
        return when (zenrivioModel.settings.authMechanism) {
            AuthMechanism.SSO -> {
                zenrivioModel.sso.flatMap { sso ->
                    OutputCustomerSSO(
                        cryptrOrganisationDomain = sso.cryptrOrganisationDomain,
                        cryptrServiceUrl = sso.cryptrServiceUrl,
                        keycloakClientId = sso.keycloakClientId,
                        keycloakClientSecret = sso.keycloakClientSecret
                    ).some()
                }
            }
            else -> none()
        }
    }

    /**
     * Starts with every optional field as none. The last three constructor arguments are passed
     * positionally, so their order must match OutputSecurityAccess.
     */
    fun mapSecurityAccess(access: Access, m2mUser: String): OutputSecurityAccess {
        val output = OutputSecurityAccess(
            superAdminGroup = none(),
            adminGroup =  access.adminGroup,
            m2mUser =  m2mUser,
            none(),
            none(),
            none()
        )
        // superAdminGroup is filled only for KeycloakAccess and FreeipaAccess. Any other Access
        // subtype keeps none.
        return when (access) {
            is KeycloakAccess -> output.copy(superAdminGroup = access.superAdminGroup.some())
            is FreeipaAccess -> output.copy(superAdminGroup = access.superAdminGroup.some())
            else -> output
        }
    }

    /**
     * Only the role ARN is carried over. mapCommon calls this through Option.map, so aws is none
     * without an EKS config.
     */
    fun mapAws(eksConfig: EKSConfig): OutputAWS {
        return OutputAWS(
                roleARN = eksConfig.roleARN
        )
    }

    /**
     * Builds the whole common output in one expression. dev is some(true) only for snapshot builds
     * and none otherwise, not false. installationId feeds both host_prefix and customer.
     */
    fun mapCommon(zenrivioModel: MetaZenrivioConfigurator, options: Options): OutputCommonFile {
        return OutputCommonFile(
                    monitoring_prometheus = mapMonitoringPrometheus(zenrivioModel),
                    observability_prometheus = mapObservabilityPrometheus(zenrivioModel),
                    global = OutputGlobal(
                        dev = if (options.snapshot) true.some() else none(),
                        ui = OutputUi(
                                externalLibEnabled = zenrivioModel.settings.isExternalUiLibEnabled
                        ),
                        urlSuffix = zenrivioModel.url.urlSuffix,
                        ingress = OutputIngress(
                                base_domain = zenrivioModel.url.domain,
                                host_prefix = zenrivioModel.deploymentMode.installationId
                        ),
                        security_root = OutputSecurityRoot(
                                provider = when (zenrivioModel.settings.authMechanism) {
                                    // The when has no else branch, so adding an AuthMechanism
                                    // value stops compilation until a provider name is added here.
                                    AuthMechanism.LDAP -> "ldap"
                                    AuthMechanism.SSO -> "sso"
                                    AuthMechanism.KEYCLOAK -> "keycloak"
                                    AuthMechanism.FREEIPA -> "freeipa"
                                },
                                ldap = mapLdap(zenrivioModel),
                                sso = mapCommonSSO(zenrivioModel)
                        ),
                        smtp = OutputSmtp(
                                host = zenrivioModel.smtp.host,
                                port = zenrivioModel.smtp.port,
                                username = zenrivioModel.smtp.username,
                                password = zenrivioModel.smtp.password,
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
                                enabled = zenrivioModel.settings.enableAi,
                                key = zenrivioModel.settings.aiKey
                        ),
                        cidr_k8s_ip = zenrivioModel.k8sCIDR.cidrIpRange,
                        commonAffinity = mapCommonAffinity(zenrivioModel),
                        commonTolerations = mapCommonTolerations(zenrivioModel),
                        securityAccess = mapSecurityAccess(zenrivioModel.access, zenrivioModel.access.m2mUser),
                        aws = zenrivioModel.eksConfig.map { mapAws(it) },
                        registry = zenrivioModel.registry.map { it.server },
                        technologiesRepository = zenrivioModel.technologiesRepository,
                        mail = OutputMail(
                                sender = zenrivioModel.smtp.from
                        ),
                        installVersion = io.zenrivio.installer.Utils.displayVersion(),
                        nodeIsolation = mapNodeIsolation(zenrivioModel),
                        customer = OutputCustomerGlobalCustomer(zenrivioModel.deploymentMode.installationId)
                ),
                settings = OutputSettingsService(zenrivioModel.settingsService.appsStorageSizeStepInMb, zenrivioModel.settingsService.appsMaxStorageSizeInMb),
                fluentbit = mapFluentbit(zenrivioModel),
                ingress_nginx = mapIngressNginx(zenrivioModel),
                customerUser = zenrivioModel.customerAccess.map { OutputCustomerUser(login = it.login, password = it.password) },
                m2mPassword = zenrivioModel.access.m2mPassword,
                // Platform ids start at 1
                platforms = zenrivioModel.platforms.platforms.mapIndexed { index, platform ->
                    mapPlatform(index + 1, platform, zenrivioModel.deploymentMode.nodeIsolation)
                },
                ldap = zenrivioModel.ldap.map {
                    // Built whenever an ldap section exists, whatever the auth mechanism. mapLdap,
                    // by contrast, requires LDAP mode. The vendor is written lowercased.
                    OutputCustomerLdap(
                        host = it.host,
                        basedn = it.baseDn,
                        userdn = it.userDn,
                        userobjectclasses = it.userObjectClasses,
                        usernameldapattribute = it.usernameLdapAttribute,
                        rdnldapattribute = it.rdnLdapAttribute,
                        vendor = it.vendor.toString().lowercase(),
                        editmode = when (zenrivioModel.settings.authMechanism) {
                            // READ_ONLY for LDAP and WRITABLE for FREEIPA. Every other mechanism
                            // falls to the else branch.
                            AuthMechanism.LDAP -> "READ_ONLY"
                            AuthMechanism.FREEIPA -> "WRITABLE"
                            else -> ""
                        },
                        uuidldapattribute = it.uuidLdapAttribute,
                        binddnattribute = it.bindDnAttribute,
                        group = OutputLdapGroup(
                            membershipattributetype = it.groupMembershipAttributeType.toString(),
                            groupnameldapattribute = it.groupNameLdapAttribute,
                            groupdn = it.groupDn,
                            membershipldapattribute = it.groupMembershipLdapAttribute,
                            groupobjectclasses = it.groupObjectClasses
                        )
                    )
                },
                sso = mapCustomerSSO(zenrivioModel)
        )
    }

    /**
     * Converts the boolean flag to the enum: true gives PLATFORM_ISOLATED, and false gives NONE.
     */
    private fun mapNodeIsolation(zenrivioModel: MetaZenrivioConfigurator): NodeIsolation {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> PLATFORM_ISOLATED
            else -> NodeIsolation.NONE
        }
    }

    /**
     * Affinity for the COMMON pool when isolation is on, otherwise none. mapCommon and
     * mapMonitoringPrometheus both use it.
     */
    private fun mapCommonAffinity(zenrivioModel: MetaZenrivioConfigurator): Option<Affinity> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildAffinitiesIsolated(COMMON).some()
            false -> none()
        }
    }

    /**
     * Tolerations that pair with mapCommonAffinity, under the same isolation rule.
     */
    private fun mapCommonTolerations(zenrivioModel: MetaZenrivioConfigurator): Option<List<Toleration>> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildCommonTolerationsIsolated().some()
            false -> none()
        }
    }

    /**
     * Platform-wide tolerations, not tied to a platform index. Only mapFluentbit uses them.
     */
    private fun mapPlatformTolerations(zenrivioModel: MetaZenrivioConfigurator): Option<List<Toleration>> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildPlatformTolerationsIsolated().some()
            false -> none()
        }
    }

    /**
     * Affinity built for PLATFORM when isolation is on. Only mapFluentbit uses it.
     */
    private fun mapPlatformAffinity(zenrivioModel: MetaZenrivioConfigurator): Option<Affinity> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> buildAffinitiesIsolated(PLATFORM).some()
            false -> none()
        }
    }

    /**
     * The volume mount and the hostPath volume both take the same fluentbit mountPath, so the
     * container path mirrors the host path. Without a fluentbit section, both lists are none.
     * Placement uses the PLATFORM affinity and tolerations.
     */
    fun mapFluentbit(zenrivioModel: MetaZenrivioConfigurator): OutputFluentBit {
        return OutputFluentBit(
                extraVolumeMounts = zenrivioModel.fluentbit.flatMap { listOf(OutputK8sVolumeMount(mountPath = it.mountPath)).some() },
                extraVolumes = zenrivioModel.fluentbit.flatMap {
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

    /**
     * The hostname annotation is always present and always ends with a dot. For example,
     * installationId "acme", urlSuffix "dp" and domain "example.com" give "acme-dp.example.com.".
     * With an EKS config, three more entries are added: nlb, tcp and the internal flag written as
     * "true" or "false".
     */
    fun mapIngressNginx(zenrivioModel: MetaZenrivioConfigurator): OutputIngressNginx {
        return OutputIngressNginx(
                controller = OutputIngressNginxController(
                        service = OutputIngressNginxControllerService(
                                type = zenrivioModel.ingressConfig.map {
                                    // An existing ingress config gives LoadBalancer when auto
                                    // provisioning is on, and NodePort otherwise.
                                    if (it.loadBalancerAutoProvisioning) OutputServiceType.LoadBalancer else OutputServiceType.NodePort
                                }.getOrElse {
                                    // With no ingress config at all, the service type defaults to
                                    // LoadBalancer.
                                    OutputServiceType.LoadBalancer
                                },
                                // AWS annotations are only present on EKS; missing ones are dropped
                                annotations = listOf<Pair<String, String>?>(
                                        INGRESS_ANNOTATION_HOSTNAME.to("${zenrivioModel.deploymentMode.installationId}-${zenrivioModel.url.urlSuffix}.${zenrivioModel.url.domain}."),
                                        zenrivioModel.eksConfig.map { INGRESS_ANNOTATION_AWS_LB_TYPE to "nlb" }.getOrNull(),
                                        zenrivioModel.eksConfig.map { INGRESS_ANNOTATION_AWS_LB_BACKEND_PROTOCOL to "tcp" }.getOrNull(),
                                        zenrivioModel.eksConfig.map { INGRESS_ANNOTATION_AWS_LB_INTERNAL to "${it.internalLoadBalancer}" }.getOrNull()
                                ).filterNotNull().toMap(),
                                nodePorts = zenrivioModel.ingressConfig.flatMap { it.nodePorts }.map {
                                    // Set only when an ingress config exists and carries
                                    // nodePorts; otherwise nodePorts is none.
                                    OutputIngressNginxControllerServiceNodePorts(
                                        http = it.http,
                                        https = it.https
                                    )
                                }
                        ),
                        config = zenrivioModel.ingressConfig.map {
                            // Maps each load balancer type one-to-one onto the controller config.
                            // A missing ingress config falls back to L3.
                            when (it.loadBalancerType) {
                                LoadBalancerType.L3 -> OutputIngressNginxControllerConfig.L3
                                LoadBalancerType.L4 -> OutputIngressNginxControllerConfig.L4
                                LoadBalancerType.L7 -> OutputIngressNginxControllerConfig.L7
                            }
                        }.getOrElse { OutputIngressNginxControllerConfig.L3 }
                )
        )
    }

    /**
     * enabled is copied as is. The server section exists only when auth is configured, so it is
     * none even under isolation when auth is absent. Only the output of Utils.encryptPassword goes
     * into hashedPassword, never the plain password.
     */
    fun mapMonitoringPrometheus(zenrivioModel: MetaZenrivioConfigurator): OutputMonitoringPrometheus {
        return OutputMonitoringPrometheus(
            enabled = zenrivioModel.settings.monitoring.prometheus.enabled,
            server = zenrivioModel.settings.monitoring.prometheus.auth.map {
                OutputMonitoringPrometheusServer(
                    ingress = OutputMonitoringPrometheusServerIngress(
                        auth = OutputMonitoringPrometheusServerIngressAuth(
                            username = it.username,
                            hashedPassword = Utils.encryptPassword(it.password)
                        ).some()
                    ).some(),
                    affinity = mapCommonAffinity(zenrivioModel),
                    tolerations = mapCommonTolerations(zenrivioModel)
                )

            }
        )
    }

    /**
     * The whole section is none without isolation. With isolation, the server and
     * kube-state-metrics each get their own COMMON affinity and common tolerations, each from a
     * separate builder call.
     */
    fun mapObservabilityPrometheus(zenrivioModel: MetaZenrivioConfigurator): Option<OutputObservabilityPrometheus> {
        return when (zenrivioModel.deploymentMode.nodeIsolation) {
            true -> {
                OutputObservabilityPrometheus(
                        server = OutputObservabilityPrometheusServer(
                                affinity = buildAffinitiesIsolated(COMMON),
                                tolerations = buildCommonTolerationsIsolated()
                        ),
                        `kube-state-metrics` = OutputKubeStateMetrics(
                                affinity = buildAffinitiesIsolated(COMMON),
                                tolerations = buildCommonTolerationsIsolated()
                        )
                ).some()
            }
            false -> none()
        }
    }

    /**
     * index becomes the platform id and is also passed to the per-platform affinity and toleration
     * builders. mapCommon passes the list position plus one, so the first platform uses 1. The
     * egress list always holds one entry, for the platform's cidrBlock with no ports.
     */
    fun mapPlatform(index: Int, platform: Platform, nodeIsolation: Boolean): OutputPlatform {
        return OutputPlatform(
                id = index,
                displayName = platform.displayName,
                jobAuthorizedEgresses = listOf(OutputCIDRBlockPorts(
                        cidrBlock = platform.cidrBlock,
                        none()
                )).some(),
                gpuEnabled = platform.gpuEnabled,
                aiEnabled = platform.aiEnabled,
                datalakeUrl = platform.datalakeUrl,
                platformAffinity = if(nodeIsolation) buildPlatformAffinitiesIsolated(index).some() else none(),
                platformTolerations = if(nodeIsolation) buildPlatformSpecificTolerationsIsolated(index).some() else none()
        )
    }

    /**
     * Does not depend on mapCommon. The deployment mode is converted for the installer, and the
     * proxy is copied unchanged.
     */
    fun mapInstaller(zenrivioModel: MetaZenrivioConfigurator): OutputInstaller {
        return OutputInstaller(
                deploymentMode = zenrivioModel.deploymentMode.toDeploymentModeForInstaller(),
                proxy = zenrivioModel.proxy
        )
    }

}
