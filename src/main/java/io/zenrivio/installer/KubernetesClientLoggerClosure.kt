/*
 * No-argument function object whose invocation does nothing and returns Unit.
 */
package io.zenrivio.installer

internal object KubernetesClientLoggerClosure : () -> Unit {
    override fun invoke() = Unit
}
