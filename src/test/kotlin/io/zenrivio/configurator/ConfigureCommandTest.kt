/*
 * Drives the interactive configure command in a child JVM by feeding scripted answers on standard
 * input, then reads common.yml and installer.yml back to see what the answers became. It also
 * checks four more behaviours. A second run with no input produces the same file from the answers
 * saved in the folder, and an out-of-range value put into one of them is refused. End of input
 * cancels the run, and the snapshot flag switches the registry.
 */
package io.zenrivio.configurator

import arrow.core.Some
import io.zenrivio.installer.Utils.readObj
import io.zenrivio.runCli
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

// Answers for an LDAP installation with two platforms; "maybe" is a bad answer, asked again
val ldapAnswers = """
    CUSTOM
    OFFICIAL
    demo
    maybe
    false
    LDAP
    false
    false
    false
    zenrivio
    example.com
    127.0.0.1
    3025
    false
    SMTP
    false

    2
    p1


    false
    p2
    10.0.0.0/8

    false

    m2m
    secret
    secret
    admins
    LDAP
    127.0.0.1:10389
    dc=example,dc=com
    ou=users
    inetOrgPerson
    uid
    uid
    entryUUID
    uid
    DN
    cn
    ou=groups
    member
    groupOfNames


    true
    L4
""".trimIndent() + "\n"

class ConfigureCommandTest {
    @Test
    fun `configure writes common and installer files from the answers, then from the mdl files`(@TempDir dir: File) {
        val first = runCli(dir, "configure", input = ldapAnswers)
        assertEquals(0, first.exitCode, first.output)
        // This message comes from a boolean prompt's BadPrompt, which shows that "maybe" reached a
        // boolean prompt.
        assertTrue(first.output.contains("Only 'true' or 'false' allowed"), first.output)

        val common = readObj<OutputCommonFile>(File(dir, "common.yml")).getOrNull()!!
        val ldap = common.global.security_root.ldap.getOrNull()!!
        assertEquals("ldap://127.0.0.1:10389", ldap.url)
        assertEquals("uid=m2m,ou=users,dc=example,dc=com", ldap.user_dn)
        assertEquals("secret", ldap.password)
        assertEquals(listOf("groupOfNames"), ldap.group_object_classes)
        assertEquals("admins", common.global.securityAccess.adminGroup)
        assertEquals("demo", common.global.customer.name)
        assertEquals("zenrivio", common.global.urlSuffix)
        assertEquals(3025, common.global.smtp.port)
        // This run has no --snapshot flag and keeps registry.install.example, unlike the snapshot
        // run below.
        assertEquals(Some("registry.install.example"), common.global.registry)
        // Answering 2 platforms gives ids 1 and 2, in order.
        assertEquals(listOf(1, 2), common.platforms.map { it.id })
        assertEquals("10.0.0.0/8", common.platforms[1].jobAuthorizedEgresses.getOrNull()!![0].cidrBlock)
        // The closing answers true and L4 produce a LoadBalancer service for the ingress
        // controller.
        assertEquals(OutputServiceType.LoadBalancer, common.ingress_nginx.controller.service.type)
        val installer = readObj<OutputInstaller>(File(dir, "installer.yml")).getOrNull()!!
        assertEquals("demo", installer.deploymentMode.installationId)

        val written = File(dir, "common.yml").readText()
        // No input this time, so the run must build its answers from the files saved in the folder
        // and write an identical common.yml.
        val second = runCli(dir, "configure")
        assertEquals(0, second.exitCode, second.output)
        assertEquals(written, File(dir, "common.yml").readText())

        val smtp = File(dir, "smtp.mdl")
        // Setting the port in the saved smtp.mdl to 70000, above 65535, makes the rerun fail with
        // exit code 36 and a range message.
        smtp.writeText(smtp.readText().replace("port: 3025", "port: 70000"))
        val refused = runCli(dir, "configure")
        assertEquals(36, refused.exitCode, refused.output)
        assertTrue(refused.output.contains("Number '70000' higher than required 65535"), refused.output)
    }

    @Test
    fun `end of input cancels, snapshot selects the dev registry and an HTTPS proxy may use plain HTTP`(@TempDir dir: File) {
        // Input ends after the first answer, so configure stops with exit code 1 and a
        // cancellation message.
        val cancelled = runCli(dir, "configure", input = "CUSTOM\n")
        assertEquals(1, cancelled.exitCode, cancelled.output)
        assertTrue(cancelled.output.contains("Configuration cancelled by the end user"), cancelled.output)

        // Drops the bad "maybe" answer and turns the third answer after LDAP to true. After
        // groupOfNames it inserts false, true, a proxy URL and false, keeping the script in step
        // with the prompts these answers bring.
        val answers = ldapAnswers.replaceFirst("maybe\n", "").replaceFirst("LDAP\nfalse\nfalse\n", "LDAP\nfalse\ntrue\n")
            .replaceFirst("groupOfNames\n", "groupOfNames\nfalse\ntrue\nhttp://proxy.example:3128\nfalse\n")
        // --snapshot comes before the command name.
        val snapshot = runCli(dir, "--snapshot", "configure", input = answers)
        assertEquals(0, snapshot.exitCode, snapshot.output)
        val common = readObj<OutputCommonFile>(File(dir, "common.yml")).getOrNull()!!
        // Snapshot mode marks the installation as dev and takes the registry server from
        // Configurator.DEV_REGISTRY.
        assertEquals(Some(true), common.global.dev)
        assertEquals(Some(Configurator.DEV_REGISTRY.server), common.global.registry)
        val proxy = readObj<OutputInstaller>(File(dir, "installer.yml")).getOrNull()!!.proxy.getOrNull()!!
        assertEquals(Some("http://proxy.example:3128"), proxy.httpsProxy)
    }
}
