/*
 * Clikt subcommand named after the lowercased component; for Entrypoint it builds a Describer from
 * the wrapper's Kubernetes client and passes any Left result to Utils.exit.
 */
package io.zenrivio.installer

import arrow.core.recover
import com.github.ajalt.clikt.core.CliktCommand
import io.zenrivio.configurator.Utils

class DescribeSubCommand(private val component: DescribeComponent) :
    CliktCommand(component.help, name = component.name.lowercase()) {
  override fun run() = CommandRunnerWrapper.run { _, _, _, _, kube ->
    val describer = Describer(kube)
    when (component) {
      DescribeComponent.Entrypoint -> describer.entrypoint().recover {
        Utils.exit(it)
      }
    }
  }
}
