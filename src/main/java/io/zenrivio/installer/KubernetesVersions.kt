/*
 * Holds client and server versions, each built from a string pair by Version.fromStringRange.
 */
package io.zenrivio.installer

import kotlin.Pair

class KubernetesVersions(client: Pair<String, String>, server: Pair<String, String>) {

    val client = Version.fromStringRange(client)
    val server = Version.fromStringRange(server)

}
