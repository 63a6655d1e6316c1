package io.zenrivio

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import io.zenrivio.configurator.Access
import io.zenrivio.configurator.AuthMechanism
import io.zenrivio.configurator.CustomerAccess
import io.zenrivio.configurator.EKSConfig
import io.zenrivio.configurator.IngressConfig
import io.zenrivio.configurator.Init
import io.zenrivio.configurator.LdapGroupMemberShipType
import io.zenrivio.configurator.LdapProperties
import io.zenrivio.configurator.LdapProvider
import io.zenrivio.configurator.MetaUrl
import io.zenrivio.configurator.MetaZenrivioConfigurator
import io.zenrivio.configurator.ModelMapper
import io.zenrivio.configurator.Platforms
import io.zenrivio.configurator.Proxy
import io.zenrivio.configurator.SSOProperties
import io.zenrivio.configurator.Smtp
import io.zenrivio.configurator.Utils
import io.zenrivio.installer.Options
import java.io.File
import java.net.ServerSocket

/**
 * Default values from Utils, read once when the file's top-level properties are initialised. They
 * serve as the base for every field that model does not set itself.
 */
val defaults = Utils.getDefaultValues()

val ldapProperties = LdapProperties(
    "127.0.0.1:10389", "dc=example,dc=com", "ou=users", listOf("inetOrgPerson"), "uid", "uid", LdapProvider.LDAP,
    "entryUUID", "uid", LdapGroupMemberShipType.DN, "cn", "ou=groups", "member", listOf("groupOfNames")
)

// A whole configuration model for installation "demo" at demo-zenrivio.example.com
fun model(
    auth: AuthMechanism,
    access: Access = defaults.keycloak.access.copy(m2mPassword = "pw"),
    nodeIsolation: Boolean = false,
    eksConfig: Option<EKSConfig> = None,
    ingressConfig: Option<IngressConfig> = None,
    ldap: LdapProperties = ldapProperties,
    smtp: Smtp = defaults.smtp,
    proxy: Option<Proxy> = None,
) = MetaZenrivioConfigurator(
    url = MetaUrl("example.com", "zenrivio"),
    settings = defaults.settings.copy(authMechanism = auth),
    smtp = smtp,
    platforms = Platforms(listOf(defaults.platform, defaults.platform)),
    k8sCIDR = defaults.k8sCIDR,
    fluentbit = None,
    access = access,
    customerAccess = if (auth == AuthMechanism.LDAP) None else Some(CustomerAccess("customer", "cpw")),
    ldap = if (auth == AuthMechanism.LDAP || auth == AuthMechanism.FREEIPA) Some(ldap) else None,
    sso = if (auth == AuthMechanism.SSO) Some(SSOProperties("https://cryptr", "acc", "org", "id", "s", "kc", "kcs")) else None,
    proxy = proxy,
    deploymentMode = defaults.deploymentMode.copy(installationId = "demo", nodeIsolation = nodeIsolation),
    settingsService = defaults.settingsService,
    eksConfig = eksConfig,
    ingressConfig = ingressConfig,
    registry = Some(defaults.registry),
    technologiesRepository = Some(defaults.technologiesRepository),
)

// Writes common.yml and installer.yml in dir as configure does
fun writeConfiguration(dir: File, model: MetaZenrivioConfigurator): File {
    // Uses a fresh ModelMapper on each call. Options() supplies the default installer options for
    // mapping the common file.
    val mapper = ModelMapper()
    // Serialises the mapped common section with the shared Jackson mapper and overwrites any
    // earlier common.yml in dir, so a second call in the same test replaces the configuration.
    Init.jacksonMapper.writeValue(File(dir, "common.yml"), mapper.mapCommon(model, Options()))
    // installer.yml is written from the same model, so both files always describe one
    // configuration.
    Init.jacksonMapper.writeValue(File(dir, "installer.yml"), mapper.mapInstaller(model))
    // Returns the common.yml path, which tests pass as --common-file-path; installer.yml lies next
    // to it under a fixed name.
    return File(dir, "common.yml")
}

/**
 * Binding port 0 lets the operating system choose an unused port. The socket is closed on return
 * so that a test server can bind that number afterwards.
 */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

// The Kubernetes stand-in seeded for installation "demo" with its Job runner, the Helm stand-in in dist, and the
// environment that points saagiectl at them
class StandIns(val dist: File) : java.io.Closeable {
    val kube = io.zenrivio.stubs.KubeStandIn()

    init {
        // Builds the same java command and classpath that runCli uses, so the JobRunner receives a
        // command that starts the SaagiectlKt main class.
        val java = ProcessHandle.current().info().command().get()
        io.zenrivio.stubs.JobRunner(kube, listOf(java, "-cp", System.getProperty("java.class.path"), "io.zenrivio.installer.SaagiectlKt"))
        // The seed path is relative to the working directory, so the tests must run from the
        // folder that holds stubs and src.
        kube.load(File("stubs/seed.yml"))
        io.zenrivio.stubs.installHelm(dist, File(dist, "releases"), Utils.version())
        // copyRecursively without overwrite throws if dist/jobs already holds a file with the same
        // name, so each StandIns needs a fresh dist folder.
        File("src/dist/jobs").copyRecursively(File(dist, "jobs"))
    }

    val env = mapOf("KUBECONFIG" to kube.writeKubeconfig(File(dist, "kubeconfig")).path, "ZENRIVIO_DIST_PATH" to dist.path)

    /**
     * Delegates to kube.close(). Wrapping StandIns in a use block makes this run even when an
     * assertion fails.
     */
    override fun close() = kube.close()
}
