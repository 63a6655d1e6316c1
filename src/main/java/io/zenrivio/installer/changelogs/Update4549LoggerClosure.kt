/*
 * A singleton no-argument action whose invoke does nothing when called.
 */
package io.zenrivio.installer.changelogs

internal object Update4549LoggerClosure : () -> Unit {
    override fun invoke() {

    }
}
