// Starts the stand-ins of a run by hand (see stubs/start): the LDAP directory on 127.0.0.1:10389.
package io.zenrivio.stubs

fun main() {
    val ldap = startLdap(10389)
    println("LDAP stand-in listening on 127.0.0.1:${ldap.listenPort}")
    Thread.currentThread().join()
}
