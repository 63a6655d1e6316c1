/*
 * A singleton function object that returns a fixed helm-binary message each time it is invoked.
 */
package io.zenrivio.installer

internal object UtilsGetHelmBinaryClosure : () -> String {
    override fun invoke(): String {
        return "Get helm binaries"
    }
}
