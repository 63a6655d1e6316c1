/*
 * Builds the expected host name from the ingress prefix, URL suffix and base domain, then accepts
 * the certificate if its subject CN or one of its DNS subject alternative names matches. Wildcards
 * are handled in both places.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.zenrivio.configurator.OutputCommonFile
import java.security.cert.X509Certificate
import javax.naming.ldap.LdapName

class HostnameChecker(private val cert: X509Certificate, private val common: OutputCommonFile) :
    Checker<Unit>("Checking certificate domain") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        // With the parts a, b and c.d, the expected host name is "a-b.c.d".
        val hostname = "${common.global.ingress.host_prefix}-${common.global.urlSuffix}.${common.global.ingress.base_domain}"
        val ldapName = LdapName(cert.subjectX500Principal.name)
        val rdns = ldapName.rdns
        val commonName = rdns.filter { it.type.equals("CN", ignoreCase = true) }.map { it.value as String }.firstOrNull().orEmpty()
        // A wildcard CN is stripped to its suffix. "*.c.d" becomes ".c.d", which "a-b.c.d" ends
        // with, so the check passes at once.
        if (commonName.startsWith("*") && hostname.endsWith(commonName.removePrefix("*"))) return Unit.right()
        val alternativeNames = cert.subjectAlternativeNames?.filter { (it[0] == 2) }?.map { it[1] as String }
            .orEmpty()
        return when {
            // A wildcard SAN "*.c.d" matches only when the host name's part after its first dot is
            // exactly "c.d".
            commonName != hostname && alternativeNames.none { it == hostname || (it.startsWith("*.") && it.removePrefix("*.") == hostname.substringAfter('.')) } ->
                HostnameCertError(hostname, commonName, alternativeNames).left()

            else -> Unit.right()
        }

    }
}
