/*
 * Checks outbound reachability of a fixed list of container-registry, chart and package-mirror
 * URLs. Before the probes run, configureProxy copies the installer's optional proxy settings into
 * JVM-wide system properties. parseProxyUrl splits each proxy URL into host and port, and
 * asJavaNoProxy rewrites the exclusion list. The settings stay set after the check ends.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import io.zenrivio.configurator.OutputInstaller

class URLChecker(
    private val installer: OutputInstaller,
) : Checker<Unit>("URL Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = either {
        // Must run before the probes so their connections see the proxy properties.
        configureProxy(installer)

        // One probe per list entry, run together in a single union.
        val probes = urlMap.map { ProbeUrlChecker(it) }
        CheckerUnion(99, probes).run(reporter).bind()
    }
}

val urlMap = listOf(
    "https://hub.docker.com/",
    "https://index.docker.io/v2/",
    "https://registry-1.docker.io/v2/",
    "https://auth.docker.io/token",
    "https://charts.helm.sh/stable/",
    "https://storage.googleapis.com/",
    "https://gcr.io/v2/",
    "https://pypi.org/",
    "https://cran.r-project.org/",
    "https://pbil.univ-lyon1.fr/CRAN/",
    "https://mirror.ibcp.fr/pub/CRAN/",
    "https://cran.biotools.fr/",
    "https://cran.irsn.fr/",
    "https://pypi.org/",
    "https://files.pythonhosted.org/",
)

val proxyUrlRegexp = Regex("https?://([^:/]*):([0-9]*)$")

fun parseProxyUrl(url: String): Pair<String, Int> {
    // A non-matching URL throws rather than returning an Either.
    val matchResult = proxyUrlRegexp.find(url) ?: throw IllegalArgumentException("malformed proxy url: $url")
    val host = matchResult.groups[1]!!.value
    val port = try {
        matchResult.groups[2]!!.value.toInt()
    } catch (e: NumberFormatException) {
        throw IllegalArgumentException("malformed port in proxy url: $url")
    }
    return Pair(host, port)
}

// Converts a comma-separated no-proxy list into the '|'-separated form Java expects
fun asJavaNoProxy(noProxy: String): String = noProxy.replace(Regex("\\s*,\\s*"), "|")

fun configureProxy(installer: OutputInstaller) {
    // Each optional part is applied only when present; absent values leave any existing properties
    // untouched.
    installer.proxy.map { proxy ->
        proxy.httpProxy.map { httpProxy ->
            val parsed = parseProxyUrl(httpProxy)
            System.setProperty("http.proxyHost", parsed.first)
            System.setProperty("http.proxyPort", parsed.second.toString())
        }
        proxy.httpsProxy.map { httpsProxy ->
            val parsed = parseProxyUrl(httpsProxy)
            System.setProperty("https.proxyHost", parsed.first)
            System.setProperty("https.proxyPort", parsed.second.toString())
        }
        // Java's HTTPS handler also reads http.nonProxyHosts, so this one property covers both
        // schemes.
        proxy.noProxy.map { noProxy -> System.setProperty("http.nonProxyHosts", asJavaNoProxy(noProxy)) }
    }
}
