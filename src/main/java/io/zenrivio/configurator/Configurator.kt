/*
 * Builds an installation model by running a fixed sequence of Init steps, combines their results
 * into a MetaZenrivioConfigurator, saves it as zenrivio.mdl, then maps it into common.yml and
 * installer.yml. Every step returns an Either, so the first Left ends the chain through bind and
 * no file gets written. The deployment mode and settings are collected first because they decide
 * which later sections are gathered and which are set to None. One defaultValues instance feeds
 * most of the steps.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.flatMap
import arrow.core.Some
import arrow.core.raise.either
import arrow.core.right
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.installer.Options
import java.io.File

/**
 * options.snapshot picks the development registry and repository in one-stop-shop mode, and
 * options is also passed to the common mapping.
 */
class Configurator(val options: Options) {
    private val logger = KotlinLogging.logger {}
    private val modelMapper = ModelMapper()
    /**
     * Loaded once per Configurator and shared by every Init step that accepts defaults, including
     * the one-stop-shop registry and repository.
     */
    private val defaultValues = Utils.getDefaultValues()

    companion object {
        // Used instead of defaultValues.registry when the registry mode is ONESTOPSHOP and
        // options.snapshot is true.
        val DEV_REGISTRY = Registry("registry.dev.install.example")
        // The snapshot counterpart of defaultValues.technologiesRepository, chosen under the same
        // condition as DEV_REGISTRY.
        val DEV_TECHNOLOGIES_REPOSITORY = TechnologiesRepository(
            false,
            Some("https://archive.dev.install.example/technologies/latest/technologies.zip"),
            false,
            None
        )

        const val MODEL_FILE = "zenrivio.mdl"
    }

    /**
     * Steps run top to bottom: deploymentMode and settings are bound before the steps that take
     * them as arguments.
     */
    private fun initInput() =
        either<ConfiguratorError, MetaZenrivioConfigurator> {

            val deploymentMode = InitDeploymentMode(defaultValues).init().bind()
            val settings = initSettings().bind()
            val customer = InitUrl().init().bind()
            val smtp = initSmtp().bind()
            val platforms = initPlatforms(settings).bind()
            val k8sCIDR = initK8sCIDR().bind()
            val fluentbit = initFluentbit(settings).bind()
            val adminGroups = initAccess(settings).bind()
            val customerAccess = initCustomerAccess(settings).bind()
            val ldap = initLdap(settings).bind()
            val sso = initSSO(settings).bind()
            val proxy = initProxy(settings).bind()
            val settingsService = initSettingsService().bind()
            val eksConfig = initEKSConfig(deploymentMode).bind()
            val ingressConfig = initIngressConfig(deploymentMode).bind()
            val registry = initRegistry(deploymentMode).bind()
            val technologiesRepository = initTechnologiesRepository(deploymentMode).bind()

            MetaZenrivioConfigurator(
                customer,
                settings,
                smtp,
                platforms,
                k8sCIDR,
                fluentbit,
                adminGroups,
                customerAccess,
                ldap,
                sso,
                proxy,
                deploymentMode,
                settingsService,
                eksConfig,
                ingressConfig,
                registry,
                technologiesRepository
            )
        }.flatMap {
            // The model file is written only after every step has succeeded. An exception thrown
            // while writing propagates as an exception and is not turned into a Left.
            Init.jacksonMapper.writeValue(File(MODEL_FILE), it)
            it.right()
        }

    private fun initSettingsService(): Either<ConfiguratorError, SettingsService> {
        return InitSettingsService(defaultValues).init()
    }

    private fun initSettings(): Either<ConfiguratorError, Settings> {
        return InitSettings(defaultValues).init()
    }

    private fun initAccess(settings: Settings): Either<ConfiguratorError, Access> {
        // This when is used as an expression, so it must cover every AuthMechanism; a new
        // mechanism has to get a branch here.
        return when (settings.authMechanism) {
            AuthMechanism.KEYCLOAK, AuthMechanism.SSO -> InitKeycloakAccess(defaultValues).init()
            AuthMechanism.LDAP -> InitLdapAccess().init()
            AuthMechanism.FREEIPA -> InitFreeipaAccess().init()
        }
    }

    /**
     * LDAP is the one mechanism that gets None; all others collect customer access and wrap it in
     * Some.
     */
    private fun initCustomerAccess(settings: Settings): Either<ConfiguratorError, Option<CustomerAccess>> {
        return when (settings.authMechanism) {
            AuthMechanism.KEYCLOAK, AuthMechanism.SSO, AuthMechanism.FREEIPA -> InitCustomerAccess(defaultValues).init()
                .map { Some(it) }

            AuthMechanism.LDAP -> None.right()
        }
    }

    /**
     * The mechanism is passed on because both LDAP and FREEIPA are handled by the same InitLdap
     * step.
     */
    private fun initLdap(settings: Settings): Either<ConfiguratorError, Option<LdapProperties>> {
        return when (settings.authMechanism) {
            AuthMechanism.LDAP, AuthMechanism.FREEIPA -> InitLdap(settings.authMechanism, defaultValues).init()
                .map { Some(it) }

            AuthMechanism.KEYCLOAK -> None.right()
            AuthMechanism.SSO -> None.right()
        }
    }

    private fun initSSO(settings: Settings): Either<ConfiguratorError, Option<SSOProperties>> {
        return if (settings.authMechanism == AuthMechanism.SSO) {
            InitSSO().init().map { Some(it) }
        } else None.right()
    }

    private fun initFluentbit(settings: Settings): Either<ConfiguratorError, Option<FluentbitVolume>> {
        return if (settings.customExtraFluentBitVolume) {
            InitFluentbit().init().map { Some(it) }
        } else None.right()
    }

    private fun initProxy(settings: Settings): Either<ConfiguratorError, Option<Proxy>> {
        return if (settings.proxy) {
            InitProxyParameters(defaultValues).init().map { Some(it) }
        } else None.right()
    }

    private fun initSmtp(): Either<ConfiguratorError, Smtp> {
        return InitSmtp(defaultValues).init()
    }

    private fun initPlatforms(settings: Settings): Either<ConfiguratorError, Platforms> {
        return InitPlatforms(settings.enableAi, defaultValues).init()
    }

    private fun initK8sCIDR(): Either<ConfiguratorError, KubernetesCIDR> {
        return InitKubernetesCIDR(defaultValues).init()
    }

    /**
     * For example, ONESTOPSHOP with snapshot gives Some(DEV_REGISTRY), and without snapshot gives
     * Some(defaultValues.registry). DEDICATED collects its own registry, and LEGACY yields None.
     */
    private fun initRegistry(deploymentMode: DeploymentMode): Either<ConfiguratorError, Option<Registry>> {
        return when (deploymentMode.registryMode) {
            RegistryMode.DEDICATED -> InitRegistry().init().map { Some(it) }
            RegistryMode.ONESTOPSHOP -> if (options.snapshot)
                Some(DEV_REGISTRY).right()
            else
                Some(defaultValues.registry).right()

            RegistryMode.LEGACY -> None.right()
        }
    }

    /**
     * Follows the same mode rules as initRegistry, so the registry and the repository always come
     * from the same source.
     */
    private fun initTechnologiesRepository(deploymentMode: DeploymentMode): Either<ConfiguratorError, Option<TechnologiesRepository>> {
        return when (deploymentMode.registryMode) {
            RegistryMode.DEDICATED -> InitTechnologiesRepository().init().map { Some(it) }
            RegistryMode.ONESTOPSHOP -> if (options.snapshot)
                Some(DEV_TECHNOLOGIES_REPOSITORY).right()
            else
                Some(defaultValues.technologiesRepository).right()

            RegistryMode.LEGACY -> None.right()
        }
    }

    /**
     * Files are written in this order: zenrivio.mdl inside initInput, then common.yml, then
     * installer.yml. An exception during a later write leaves the earlier files in place.
     */
    fun run(): Either<ConfiguratorError, Unit> {
        return either {
            val zenrivioModel = initInput().bind()
            val common = modelMapper.mapCommon(zenrivioModel, options)
            writeFile(common, "common.yml")
            val installer = modelMapper.mapInstaller(zenrivioModel)
            writeFile(installer, "installer.yml")
        }
    }

    /**
     * The log line shows the model through its toString. The file is written relative to the
     * working directory.
     */
    private fun writeFile(model: Any, filename: String) {
        logger.info { "write $model to yml" }
        Init.jacksonMapper.writeValue(File(filename), model)
    }

    /**
     * Only the EKS provider collects EKS settings; every other provider gets None.
     */
    private fun initEKSConfig(deploymentMode: DeploymentMode): Either<ConfiguratorError, Option<EKSConfig>> {
        return if (deploymentMode.k8sProvider == K8SProvider.EKS) InitEKSConfig().init().map { Some(it) }
        else None.right()
    }

    /**
     * Only the CUSTOM provider collects ingress settings, so EKS and CUSTOM never both produce
     * Some.
     */
    private fun initIngressConfig(deploymentMode: DeploymentMode): Either<ConfiguratorError, Option<IngressConfig>> {
        return if (deploymentMode.k8sProvider == K8SProvider.CUSTOM) InitIngressConfig(defaultValues).init()
            .map { Some(it) }
        else None.right()
    }

}
