/*
 * Runs the saagiectl CLI end to end against the cluster reached through standIns.kube.client, then
 * checks what each command left behind: namespace labels, config maps, pods and the release file
 * under dist. Before each test, a fresh standIns is built on dist and a Keycloak configuration is
 * written into dir; the standIns is closed after each test. Every run goes through saagiectl,
 * which passes dir and standIns.env to runCli, and is judged by its exit code and printed output.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.ConfigMap
import io.fabric8.kubernetes.api.model.Pod
import io.fabric8.kubernetes.api.model.PodBuilder
import io.fabric8.kubernetes.api.model.storage.StorageClass
import io.zenrivio.configurator.AuthMechanism
import io.zenrivio.configurator.Init
import io.zenrivio.model
import io.zenrivio.StandIns
import io.zenrivio.runCli
import io.zenrivio.writeConfiguration
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.time.Duration
import java.util.Base64

class KubernetesCommandsTest {
    @TempDir
    lateinit var dir: File

    @TempDir
    lateinit var dist: File

    private lateinit var standIns: StandIns
    /**
     * This is a getter rather than an initialised val because standIns is lateinit and only
     * assigned in start; reading it while the class is being built would throw.
     */
    private val kube get() = standIns.kube

    @BeforeEach
    fun start() {
        standIns = StandIns(dist)
        writeConfiguration(dir, model(AuthMechanism.KEYCLOAK))
    }

    @AfterEach
    fun stop() = standIns.close()

    private fun saagiectl(vararg args: String) = runCli(dir, *args, env = standIns.env)

    /**
     * Parses the record left for release zenrivio-common in namespace demo. The tests read its
     * chart, timeout, revision and values keys.
     */
    private fun release(): Map<*, *> = Init.jacksonMapper.readValue(File(dist, "releases/demo/zenrivio-common.yml"), Map::class.java)

    private fun configMap(name: String): ConfigMap? = kube.client.configMaps().inNamespace("demo").withName(name).get()

    @Test
    fun `install checks the cluster, labels the namespace and deploys the common chart with common yml`() {
        val run = saagiectl("install", "--deployCommonTimeout", "5m")
        assertEquals(0, run.exitCode, run.output)
        // The output must hold the URL line immediately followed by the login line.
        assertTrue(run.output.contains("URL for your environment : https://demo-zenrivio.example.com/\nLogin : customer"), run.output)
        val labels = kube.client.namespaces().withName("demo").get().metadata.labels
        // The comparison is with the whole map, so the namespace must carry exactly these two
        // labels and no others.
        assertEquals(mapOf("io.zenrivio/type" to "common", "io.zenrivio/installationId" to "demo"), labels)
        val release = release()
        assertTrue((release["chart"] as String).endsWith("charts/zenrivio-common-${io.zenrivio.configurator.Utils.version()}.tgz"))
        // The --deployCommonTimeout value reaches the release unchanged, as "5m".
        assertEquals("5m", release["timeout"])
        // The customer name from the configuration ends up under values.global.customer in the
        // release.
        assertEquals(mapOf("name" to "demo"), ((release["values"] as Map<*, *>)["global"] as Map<*, *>)["customer"])
        // a command whose output outgrows the pipe's buffer, as Helm's may
        assertEquals("100000", Utils.runcmd(listOf("seq", "100000"), timeout = Duration.ofSeconds(10)).getOrNull()?.lines()?.last())
    }

    @Test
    fun `install takes its timeout from a conf file and stops on a missing storage class`() {
        // The conf file gives the timeout as an ISO-8601 duration, PT7M, and the release then
        // records it in the short form "7m".
        File(dir, "install.yml").writeText("deployCommonTimeout: PT7M\n")
        assertEquals(0, saagiectl("install", "--conf-file", "install.yml").exitCode)
        assertEquals("7m", release()["timeout"])

        // With the storage class named by the configuration deleted, the next install stops at the
        // storage-class check and exits with 36.
        kube.client.resources(StorageClass::class.java).withName("demo-storageclass").delete()
        val run = saagiectl("install")
        assertEquals(36, run.exitCode, run.output)
        assertTrue(run.output.contains("Check storageclass failed\n  No StorageClass 'demo-storageclass' found"), run.output)
    }

    @Test
    fun `upgrade migrates the labels once, around the install`() {
        // Loads the platform resources, in namespace demo-pf1, that the first upgrade must label
        // and annotate so that they belong to the zenrivio-common release.
        kube.load(File("src/test/resources/platform-resources.yml"))
        val first = saagiectl("upgrade")
        assertEquals(0, first.exitCode, first.output)
        // The update4549 config map records the migration, with its startDate and updateDate.
        val update = configMap("update4549")!!.data
        assertTrue(update.containsKey("startDate") && update.containsKey("updateDate"), update.toString())
        val platformConfig = kube.client.configMaps().inNamespace("demo-pf1").withName("platform-settings").get().metadata
        assertEquals("Helm", platformConfig.labels["app.kubernetes.io/managed-by"])
        assertEquals("zenrivio-common", platformConfig.annotations["meta.helm.sh/release-name"])
        assertEquals("demo", platformConfig.annotations["meta.helm.sh/release-namespace"])
        assertEquals("Helm", kube.client.namespaces().withName("demo-pf1").get().metadata.labels["app.kubernetes.io/managed-by"])
        // Revision 1 means this was the first upgrade recorded for the release.
        assertEquals(1, release()["revision"])

        // Removes the managed-by label by hand so that the second upgrade can show whether it
        // reapplies it.
        kube.client.configMaps().inNamespace("demo-pf1").withName("platform-settings").edit { it.metadata.labels.remove("app.kubernetes.io/managed-by"); it }
        val second = saagiectl("upgrade")
        assertEquals(0, second.exitCode, second.output)
        // An unchanged startDate and the still-missing label show that the migration did not run
        // again. Revision 2 shows that the chart upgrade still did.
        assertEquals(update["startDate"], configMap("update4549")!!.data["startDate"])
        assertNull(kube.client.configMaps().inNamespace("demo-pf1").withName("platform-settings").get().metadata.labels["app.kubernetes.io/managed-by"])
        assertEquals(2, release()["revision"])
    }

    @Test
    fun `describe entrypoint prints the ingress addresses, and N-A without the service`() {
        val run = saagiectl("describe", "entrypoint")
        assertEquals(0, run.exitCode, run.output)
        // The three values are printed in aligned columns, each on its own line.
        assertTrue(run.output.contains("Entry point IP:       127.0.0.1\nEntry point hostname: localhost\nPlatform URL:         https://demo-zenrivio.example.com"), run.output)

        kube.client.services().inNamespace("demo").withName("zenrivio-common-ingress-nginx-controller").delete()
        val missing = saagiectl("describe", "entrypoint")
        // The process exit status keeps only the low 8 bits, so the status 500 is seen as 500 %
        // 256 = 244.
        assertEquals(500 % 256, missing.exitCode, missing.output)
        assertTrue(missing.output.contains("Entry point IP:       N/A"), missing.output)
        // Even though the service is missing, the command still prints N/A for the address and
        // then lists the failure under "Multiple errors".
        assertTrue(missing.output.contains("Multiple errors\n  No service 'zenrivio-common-ingress-nginx-controller' found in the Kubernetes cluster"), missing.output)
    }

    @Test
    fun `upload technologies stores the archive and restarts the repository pods`() {
        // Only the pod's label matters to the upload, so repo-0 is given the repository's app
        // label.
        val pod = PodBuilder().withNewMetadata().withName("repo-0").withNamespace("demo")
            .addToLabels("app", "zenrivio-common-technology-manager-internal-repo").endMetadata().build()
        kube.client.resource(pod).create()
        val zip = File(dir, "technologies.zip").also { it.writeBytes(byteArrayOf(80, 75, 3, 4, 0, -1)) }
        val run = saagiectl("upload", "technologies", "--file", "technologies.zip")
        assertEquals(0, run.exitCode, run.output)
        val stored = configMap("zenrivio-common-technology-manager-internal-repo-data")!!.binaryData["technologies.zip"]
        // The binaryData entry is base64, so it is decoded and compared byte for byte with the
        // file that was written.
        assertEquals(zip.readBytes().toList(), Base64.getDecoder().decode(stored).toList())
        // The upload must have removed repo-0, the only pod this test created in demo.
        assertEquals(emptyList<Pod>(), kube.client.pods().inNamespace("demo").list().items)

        val absent = saagiectl("upload", "technologies", "--file", "absent.zip")
        assertEquals(50, absent.exitCode, absent.output)
        // A relative --file is resolved against dir, so the message shows the absolute path.
        assertTrue(absent.output.contains("No file found at ${File(dir, "absent.zip").absolutePath}"), absent.output)
        // A path that exists but is a folder fails with 51, which is separate from the 50 given
        // for a missing file.
        assertEquals(51, saagiectl("upload", "technologies", "--file", ".").exitCode)
    }
}
