/*
 * Adapts a Kubernetes event watch to a plain callback. Each received event goes to the collector
 * whatever its action. When the watch closes with an error, a message is printed to the terminal.
 * The collector is supplied through an internal constructor, so only code in this module can build
 * the watcher.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.Event
import io.fabric8.kubernetes.client.Watcher
import io.fabric8.kubernetes.client.WatcherException

class KubernetesClientWatchEventsClosure internal constructor(private val collector: (Event) -> Unit) : Watcher<Event> {
    override fun eventReceived(
        action: Watcher.Action,
        event: Event
    ) {

        // The action is ignored, so additions, modifications and deletions all reach the collector
        // the same way.
        collector(event)

    }

    override fun onClose(cause: WatcherException?) {

        // A null cause prints nothing; otherwise the exception summary is appended directly to the
        // fixed text.
        if (cause != null) {
            TermUi.echo("Communication with kube failed while watching events${io.zenrivio.configurator.Utils.buildSimpleExceptionMessage(cause)}")
        }

    }

}
