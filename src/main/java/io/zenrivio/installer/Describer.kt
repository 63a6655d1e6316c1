/*
 * Looks up the ingress controller service addresses and the login ingress host, then prints the
 * entry point IP, hostname and URL. Each value falls back to "N/A" on its own, so all three lines
 * are printed before any lookup error is reported through the returned Either.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import arrow.core.toNonEmptyListOrNull
import com.github.ajalt.clikt.output.TermUi

class Describer(private val kube: KubernetesClient) {
  @Suppress("ReturnCount")
  fun entrypoint(): Either<InstallerError, Unit> {
    val serviceName = "zenrivio-common-ingress-nginx-controller"
    val ingressName = "zenrivio-common-login"
    val (ipAdresses, host) =
        kube.use {
          kube.getIngressIPAddresses(serviceName) to kube.getIngressHost(ingressName)
        }
    // When ingressIp holds no value, the IP is resolved from ingressHostname instead; a failed
    // address lookup gives "N/A".
    val ip =
        ipAdresses.map { it.ingressIp.fold({ resoleIpFromHost(it) }, { ip -> ip }) }.getOrElse {
          "N/A"
        }
    val hostname =
        ipAdresses
            .flatMap { it.ingressHostname.toEither {} }
            .getOrElse { "N/A" }
    val url = host.map { "https://$it" }.getOrElse { "N/A" }

    TermUi.echo("Entry point IP:       $ip")
    TermUi.echo("Entry point hostname: $hostname")
    TermUi.echo("Platform URL:         $url")
    // Both lookup errors are gathered, so one or two failures yield a MultiInstallerError, and
    // none yields Unit.
    return listOf(ipAdresses, host)
        .mapNotNull { it.leftOrNull() }
        .toNonEmptyListOrNull()
        ?.let { MultiInstallerError(it).left() }
        ?: Unit.right()
  }

  /**
   * A missing hostname gives "N/A"; a failed resolution gives "N/A (message)" with the error text.
   */
  private fun resoleIpFromHost(ingressAddresses: KubernetesClient.IngressIPAddresses) =
      ingressAddresses.ingressHostname.fold(
          { "N/A" },
          { hostname ->
            Utils.resolveIp(hostname).fold(
                { "N/A (${it.message})" },
                { it },
            )
          },
      )
}
