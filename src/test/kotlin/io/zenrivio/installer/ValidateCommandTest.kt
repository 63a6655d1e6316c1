/*
 * Tests the validate command, which runs one checker Job per component in namespace demo, and the
 * Job template those checkers are built from. The Jobs, their pods and checker-config-map are read
 * back through standIns.kube.client, while the pods' logs and exit codes are checked in the CLI
 * output. Here start writes no configuration, so each test writes its own model; the LDAP test
 * points it at a directory started on a free port.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.ConfigMap
import io.fabric8.kubernetes.api.model.batch.v1.Job
import io.zenrivio.StandIns
import io.zenrivio.configurator.Access
import io.zenrivio.configurator.AuthMechanism
import io.zenrivio.freePort
import io.zenrivio.ldapProperties
import io.zenrivio.model
import io.zenrivio.runCli
import io.zenrivio.stubs.startLdap
import io.zenrivio.writeConfiguration
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class ValidateCommandTest {
    @TempDir
    lateinit var dir: File

    @TempDir
    lateinit var dist: File

    private lateinit var standIns: StandIns

    @BeforeEach
    fun start() {
        standIns = StandIns(dist)
    }

    @AfterEach
    fun stop() = standIns.close()

    private fun saagiectl(vararg args: String) = runCli(dir, *args, env = standIns.env)

    private fun configMap() = standIns.kube.client.resources(ConfigMap::class.java).inNamespace("demo").withName("checker-config-map").get()

    @Test
    fun `validate runs a checker job per component and reports the failing one with its pod log`() {
        val port = freePort()
        val ldap = startLdap(port)
        try {
            // The host value carries the port, so the checker connects to the directory started on
            // the free port.
            val ldapAt = ldapProperties.copy(host = "127.0.0.1:$port")
            writeConfiguration(dir, model(AuthMechanism.LDAP, Access.LdapAccess("m2m", "secret", "admins"), ldap = ldapAt))
            val ok = saagiectl("--snapshot", "validate", "volume")
            assertEquals(0, ok.exitCode, ok.output)
            assertTrue(ok.output.contains("Job checker-volume: new state: 0 active / 0 failed / 1 succeeded (conditions: Complete)"), ok.output)
            // After a passing run checker-config-map no longer exists; after the failing run
            // further down it is still there.
            assertNull(configMap())
            val pod = standIns.kube.client.pods().inNamespace("demo").withLabel("job-name", "checker-volume").list().items.single()
            // Because of --snapshot, the Job uses the saagiectl-snapshot image tagged with the
            // build version.
            assertEquals("registry.install.example/zenrivio/saagiectl-snapshot:${io.zenrivio.configurator.Utils.version()}", pod.spec.containers[0].image)
            assertEquals(
                listOf("saagiectl", "checker", "volumeChecker", "--data-dir-name=/data"),
                pod.spec.containers[0].command
            )

            // a failing pod whose log holds a percent sign, here in the bind user's DN
            writeConfiguration(dir, model(AuthMechanism.LDAP, Access.LdapAccess("m2m%", "wrong", "admins"), ldap = ldapAt))
            val ko = saagiectl("validate", "ldap")
            // The exit status 400 is seen as 400 % 256 = 144. The checker container itself ended
            // with code 12, which is reported in the message.
            assertEquals(400 % 256, ko.exitCode, ko.output)
            assertTrue(ko.output.contains("terminated with 'Error' and code 12."), ko.output)
            // The log line must reach the output with its "%" unchanged.
            assertTrue(ko.output.contains("Checking administrator bind with user uid=m2m%,ou=users"), ko.output)
            assertTrue(ko.output.contains("FAILURE: error binding the admin AuthenticationException"), ko.output)
            // Each nested error level is indented by two more spaces.
            assertTrue(ko.output.contains("Multiple validator error\n  Ldap failed\n    Job failed"), ko.output)
            assertNotNull(configMap())
        } finally {
            // The directory is shut down in finally, so its port is freed even when an assertion
            // fails; true also closes any open client connections.
            ldap.shutDown(true)
        }
    }

    @Test
    fun `validate tls is skipped without a TLS secret and a job past its timeout fails`() {
        writeConfiguration(dir, model(AuthMechanism.KEYCLOAK))
        val tls = saagiectl("validate", "tls")
        assertEquals(0, tls.exitCode, tls.output)
        // With no TLS secret in this configuration, the tls check succeeds without ever creating a
        // checker-tls Job.
        assertEquals(null, standIns.kube.client.resources(Job::class.java).inNamespace("demo").withName("checker-tls").get())

        // Expects a jobStatusTimeout of 1 to run out before the volume Job finishes; JobRunner
        // alone waits 500 ms before it even creates the pod.
        File(dir, "validate.yml").writeText("jobStatusTimeout: 1\n")
        val late = saagiectl("validate", "volume", "--conf-file", "validate.yml")
        assertEquals(400 % 256, late.exitCode, late.output)
        assertTrue(late.output.contains("Timeout waiting for job checker-volume."), late.output)
        assertTrue(late.output.contains("Volume failed\n    Timed out waiting for job to finish"), late.output)
    }

    @Test
    fun `job templates are filled with every attribute`() {
        // Each key in the map fills the matching placeholder of the template, and the command is
        // given as a list literal.
        val file = Utils.createTempFileFromTemplate(
            File("src/dist/jobs/checker.yml.tpl").readText(), "checker-test-", ".yml",
            mapOf("installationId" to "demo", "namespace" to "demo", "jobName" to "smtp", "image" to "zenrivio/saagiectl:1", "command" to "[\"saagiectl\"]")
        )
        val job = io.fabric8.kubernetes.client.utils.Serialization.unmarshal(file.toFile().readText(), Job::class.java)
        // The temporary file is deleted before the assertions run, so a failing assertion leaves
        // no file behind.
        file.toFile().delete()
        // The Job name is built as "checker-" followed by jobName, here "checker-smtp".
        assertEquals("checker-smtp", job.metadata.name)
        assertEquals("demo", job.metadata.namespace)
        // The list literal from the map is parsed into a real one-element command list.
        assertEquals(listOf("saagiectl"), job.spec.template.spec.containers[0].command)
        assertEquals("zenrivio/saagiectl:1", job.spec.template.spec.containers[0].image)
    }
}
