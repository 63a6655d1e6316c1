/*
 * A singleton function object whose invoke does nothing and returns Unit.
 */
package io.zenrivio.installer

internal object UtilsLoggerClosure : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
