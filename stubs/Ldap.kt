// Stand-in for the customer's LDAP server: UnboundID's in-memory directory, on the loopback address only,
// loaded from an LDIF file (stubs/ldap.ldif). Schema checking is off, as in InMemoryDirectoryServerTool.
package io.zenrivio.stubs

import com.unboundid.ldap.listener.InMemoryDirectoryServer
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig
import com.unboundid.ldap.listener.InMemoryListenerConfig
import java.io.File
import java.net.InetAddress

fun startLdap(port: Int, ldif: File = File("stubs/ldap.ldif"), baseDn: String = "dc=example,dc=com"): InMemoryDirectoryServer {
    val config = InMemoryDirectoryServerConfig(baseDn)
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null))
    config.schema = null
    val server = InMemoryDirectoryServer(config)
    server.importFromLDIF(true, ldif)
    server.startListening()
    return server
}
