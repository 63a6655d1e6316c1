/*
 * Builds a message that embeds the given version string each time it is invoked.
 */
package io.zenrivio.installer

internal class UtilsGetHelmVersionClosure (private val version: String) : () -> String {
    override fun invoke(): String {
        return "Extract helm version from json: $version"
    }
}
