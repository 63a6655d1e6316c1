/*
 * Tests the checker commands end to end and the checker classes directly, each against a local
 * service. The services are an LDAP directory, a GreenMail SMTP server, certificates made with
 * keytool, a closed port acting as proxy and a JDK HTTP server. Configurations come from the
 * shared model, are written to the per-test temp folder and are read back as OutputCommonFile, so
 * in-process checkers see what the CLI would see. Failures are asserted as a top-level exit code,
 * often 99, together with the exit codes and messages of their cause errors.
 */
package io.zenrivio.checkers

import arrow.core.Some
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.sun.net.httpserver.HttpServer
import io.zenrivio.configurator.Access
import io.zenrivio.configurator.AuthMechanism
import io.zenrivio.configurator.OutputCommonFile
import io.zenrivio.configurator.Proxy
import io.zenrivio.configurator.Smtp
import io.zenrivio.configurator.SmtpProtocol
import io.zenrivio.defaults
import io.zenrivio.freePort
import io.zenrivio.installer.Utils.readObj
import io.zenrivio.installer.checkers.CheckError
import io.zenrivio.installer.checkers.LDAPChecker
import io.zenrivio.installer.checkers.ProbeUrlChecker
import io.zenrivio.installer.checkers.SMTPChecker
import io.zenrivio.installer.checkers.TLSChecker
import io.zenrivio.installer.checkers.configureProxy
import io.zenrivio.installer.checkers.parseProxyUrl
import io.zenrivio.installer.checkers.urlMap
import io.zenrivio.ldapProperties
import io.zenrivio.model
import io.zenrivio.runCli
import io.zenrivio.stubs.startLdap
import io.zenrivio.writeConfiguration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.net.InetSocketAddress

class CheckerCommandsTest {
    /**
     * JUnit injects a fresh temp folder for each test. writeConfiguration and certificate
     * overwrite their files inside it, so later steps in one test see only the latest files.
     */
    @TempDir
    lateinit var dir: File

    /**
     * Reads a written common.yml back; if the read fails, !! throws NullPointerException and the
     * test fails there.
     */
    private fun common(file: File) = readObj<OutputCommonFile>(file).getOrNull()!!

    /**
     * Flattens a CheckError into (exitCode, message) pairs of its cause errors, so that one
     * assertEquals compares them all. It throws if causeErrors is null.
     */
    private fun causes(error: CheckError) = error.causeErrors!!.map { it.exitCode to it.message }

    /**
     * Writes an LDAP configuration aimed at the local server on the given port, with user m2m, the
     * given bind password and the given admin group. Each call replaces the previous files in dir.
     */
    private fun ldapConfiguration(port: Int, password: String, adminGroup: String) = writeConfiguration(
        dir, model(AuthMechanism.LDAP, Access.LdapAccess("m2m", password, adminGroup), ldap = ldapProperties.copy(host = "127.0.0.1:$port"))
    )

    @Test
    fun `ldapChecker passes against the directory and fails on a wrong bind or admin group`() {
        val port = freePort()
        // The directory started here is shut down in the finally block, whatever the assertions
        // do.
        val server = startLdap(port)
        try {
            val ok = runCli(dir, "checker", "ldapChecker", "--common-file-path=${ldapConfiguration(port, "secret", "admins")}")
            assertEquals(0, ok.exitCode, ok.output)
            // The success report counts the directory's users, and this directory is expected to
            // yield 2.
            assertTrue(ok.output.contains("2 users found"), ok.output)

            // Reads the LDAP section from a written file, the same section the CLI would hand to
            // the checker.
            val ldap = { f: File -> common(f).global.security_root.ldap.getOrNull()!! }
            val badBind = ldapConfiguration(port, "wrong", "admins")
            // A wrong bind password fails with exit code 12 at the top level, not wrapped in 99.
            assertEquals(12, LDAPChecker(ldap(badBind), common(badBind).global.securityAccess).run().leftOrNull()!!.exitCode)

            val notAdmin = ldapConfiguration(port, "secret", "analysts")
            // The bind succeeds here but the user is not in the group, which gives 99 overall with
            // one cause of code 17 naming the DN and the group.
            val error = LDAPChecker(ldap(notAdmin), common(notAdmin).global.securityAccess).run().leftOrNull()!!
            assertEquals(99, error.exitCode)
            assertEquals(
                listOf(17 to "the admin 'uid=m2m,ou=users,dc=example,dc=com' is not in the admin group 'analysts'"),
                causes(error)
            )
        } finally {
            // Always stops the directory so it does not outlive the test.
            server.shutDown(true)
        }
    }

    @Test
    fun `smtpChecker passes with and without authentication and reports authentication and connection errors`() {
        val port = freePort()
        val mail = GreenMail(ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
        mail.setUser("user@example.com", "user", "pass")
        mail.start()
        // Authenticated settings matching that GreenMail account. The variants below are made from
        // these settings with copy.
        val smtp = Smtp("127.0.0.1", port, true, Some("user"), Some("pass"), SmtpProtocol.SMTP, false, "no-reply@example.com")
        // Writes a configuration with the given SMTP settings and returns the smtp section the
        // checker reads back. Each call replaces common.yml in dir.
        val smtpOf = { s: Smtp -> common(writeConfiguration(dir, model(AuthMechanism.KEYCLOAK, smtp = s))).global.smtp }
        try {
            val ok = runCli(dir, "checker", "smtpChecker", "--common-file-path=${writeConfiguration(dir, model(AuthMechanism.KEYCLOAK, smtp = smtp))}")
            assertEquals(0, ok.exitCode, ok.output)
            // Turning authentication off and dropping the credentials also passes against the same
            // server.
            assertTrue(SMTPChecker(smtpOf(smtp.copy(authEnabled = false, username = arrow.core.None, password = arrow.core.None))).run().isRight())

            // A wrong password gives 99 overall, with exactly one cause of code 10.
            val badPassword = SMTPChecker(smtpOf(smtp.copy(password = Some("nope")))).run().leftOrNull()!!
            assertEquals(99, badPassword.exitCode)
            assertEquals(10, badPassword.causeErrors!!.single().exitCode)
        } finally {
            mail.stop()
        }
        // After mail.stop nothing listens on the port, so the same settings now fail with a single
        // cause of code 11.
        val nothingListens = SMTPChecker(smtpOf(smtp)).run().leftOrNull()!!
        assertEquals(11, nothingListens.causeErrors!!.single().exitCode)
    }

    /**
     * Makes a self-signed certificate with the running JDK's keytool, valid for two days, stored
     * in tls.p12 and exported as PEM to tls.crt. Extra options are appended after the RSA default,
     * as the EC case below does.
     */
    private fun certificate(dname: String, vararg options: String): File {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        // The old keystore is deleted first, because -genkeypair refuses an alias tls that already
        // exists.
        val store = File(dir, "tls.p12").also { it.delete() }
        val common = listOf("-alias", "tls", "-keystore", store.path, "-storepass", "changeit")
        val generate = listOf(keytool, "-genkeypair", "-keyalg", "RSA", "-dname", dname, "-validity", "2") + common + options
        val export = listOf(keytool, "-exportcert", "-rfc", "-file", File(dir, "tls.crt").path) + common
        // Generation runs before export, and each step must exit 0; keytool's output becomes the
        // failure message.
        for (cmd in listOf(generate, export)) {
            val proc = ProcessBuilder(cmd).redirectErrorStream(true).start()
            val output = proc.inputStream.bufferedReader().readText()
            assertEquals(0, proc.waitFor(), output)
        }
        // Returns the folder, because the checker looks for tls.crt inside the secret dir it is
        // given.
        return dir
    }

    /**
     * The key usage and extended key usage a server certificate needs. Cases below omit them to
     * get codes 16 and 17.
     */
    private val usages = arrayOf("-ext", "KU=digitalSignature,keyEncipherment", "-ext", "EKU=serverAuth")

    @Test
    fun `tlsChecker accepts the platform certificate and refuses another host, missing key usage or expiry`() {
        // Configuration for installation demo with suffix zenrivio on example.com, so the host the
        // checker expects is demo-zenrivio.example.com.
        val commonFile = writeConfiguration(dir, model(AuthMechanism.KEYCLOAK))
        // Both the CN and the SAN name the expected host and the certificate has the required
        // usages, so the CLI run must exit 0.
        val secretDir = certificate("CN=demo-zenrivio.example.com", "-ext", "SAN=dns:demo-zenrivio.example.com", *usages)
        val ok = runCli(dir, "checker", "tlsChecker", "--common-file-path=$commonFile", "--secret-dir-path=$secretDir")
        assertEquals(0, ok.exitCode, ok.output)

        // Runs the checker in-process on the current tls.crt, so each certificate call below
        // changes what the next check sees.
        val check = { TLSChecker(dir, common(commonFile)).run() }
        // A wildcard CN on the parent domain covers demo-zenrivio.example.com.
        certificate("CN=*.example.com", *usages)
        assertTrue(check().isRight())
        // a wildcard alternative name with another CN, alternative names and no CN, an EC key signing only
        certificate("CN=ingress.internal", "-ext", "SAN=dns:*.example.com", *usages)
        assertTrue(check().isRight())
        certificate("O=Example", "-ext", "SAN=dns:demo-zenrivio.example.com", *usages)
        assertTrue(check().isRight())
        // With an EC key, digitalSignature alone passes, while the RSA certificate on the next
        // line fails with the same usages and cause 17.
        certificate("CN=demo-zenrivio.example.com", "-keyalg", "EC", "-ext", "KU=digitalSignature", "-ext", "EKU=serverAuth")
        assertTrue(check().isRight())
        certificate("CN=demo-zenrivio.example.com", "-ext", "KU=digitalSignature", "-ext", "EKU=serverAuth")
        assertEquals(listOf(17 to "missing digital signature or key encipherment"), causes(check().leftOrNull()!!))

        // Neither the CN nor the SAN matches, so cause 15 reports the expected host along with
        // both the subject and the SAN values that were found.
        certificate("CN=other.example.com", "-ext", "SAN=dns:www.other.example.com", *usages)
        assertEquals(
            listOf(15 to "No matching domain 'demo-zenrivio.example.com' in the certificate. Found 'other.example.com' in the subject. Found '[www.other.example.com]' in the SubjectAlternativeName extension"),
            causes(check().leftOrNull()!!)
        )
        // No extensions at all gives cause 16.
        certificate("CN=demo-zenrivio.example.com")
        assertEquals(listOf(16 to "no key usage in certificate"), causes(check().leftOrNull()!!))
        // A start five days back with -validity 2 means the certificate ended three days ago, so
        // cause 13 applies.
        certificate("CN=demo-zenrivio.example.com", "-startdate", "-5d", *usages)
        assertEquals(listOf(13 to "expired certificate"), causes(check().leftOrNull()!!))
        // Without tls.crt the check fails outright with top-level code 10 rather than 99.
        File(dir, "tls.crt").delete()
        assertEquals(10, check().leftOrNull()!!.exitCode)
    }

    @Test
    fun `urlChecker probes every url through the proxy of installer yml`() {
        // The proxy URL points at a port with nothing listening, so every connection through it
        // fails.
        val closedPort = freePort()
        val proxy = Proxy(arrow.core.None, Some("https://127.0.0.1:$closedPort"), arrow.core.None)
        writeConfiguration(dir, model(AuthMechanism.KEYCLOAK, proxy = Some(proxy)))
        // Only installer.yml is passed; the checker reads the proxy from that file.
        val run = runCli(dir, "checker", "urlChecker", "--installer-file-path=${File(dir, "installer.yml")}")
        assertEquals(99, run.exitCode, run.output)
        // Counting one "Connect error" per urlMap entry shows that every URL was tried through the
        // proxy.
        assertEquals(urlMap.size, Regex("FAILURE: Connect error").findAll(run.output).count(), run.output)
    }

    @Test
    fun `proxy urls are parsed into system properties and a reachable url passes`() {
        // A URL with a scheme yields its host and port, while one without a scheme throws
        // IllegalArgumentException.
        assertEquals("proxy.example" to 3128, parseProxyUrl("http://proxy.example:3128"))
        assertThrows(IllegalArgumentException::class.java) { parseProxyUrl("proxy.example:3128") }
        // These are JVM-wide properties set by configureProxy. They are cleared in finally so that
        // later tests in this JVM do not use the fake proxies.
        val names = listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "http.nonProxyHosts")
        try {
            writeConfiguration(dir, model(AuthMechanism.KEYCLOAK, proxy = Some(Proxy(Some("http://127.0.0.1:3128"), Some("https://10.1.1.1:3129"), Some("localhost, .example.com")))))
            configureProxy(readObj<io.zenrivio.configurator.OutputInstaller>(File(dir, "installer.yml")).getOrNull()!!)
            // The http proxy fills the http.* properties and the https proxy fills the https.*
            // ones. The no-proxy list "localhost, .example.com" becomes "localhost|.example.com".
            assertEquals(listOf("127.0.0.1", "3128", "10.1.1.1", "3129", "localhost|.example.com"), names.map { System.getProperty(it) })
        } finally {
            names.forEach { System.clearProperty(it) }
        }
        // Port 0 lets the operating system pick a port. With no context registered the server
        // answers 404, and the probe still passes.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.start()
        try {
            assertTrue(ProbeUrlChecker("http://127.0.0.1:${server.address.port}/").run().isRight())
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges.
            server.stop(0)
        }
    }
}
