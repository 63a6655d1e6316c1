// Starts the stand-ins of a run by hand (see stubs/start): the LDAP directory on 127.0.0.1:10389, the Kubernetes API
// on 127.0.0.1:6443 with the objects of stubs/seed.yml and of the manifests given after the two folders, its Job
// runner launching the distribution's jar, its kubeconfig in STATE/kubeconfig, and the Helm stand-in and placeholder
// chart in the distribution. Arguments: DIST STATE [MANIFEST...]
package io.zenrivio.stubs

import java.io.File
import java.util.Properties

fun main(args: Array<String>) {
    val (dist, state) = File(args[0]).absoluteFile to File(args[1]).absoluteFile
    val version = Properties().apply { File(dist, "release").reader().use { load(it) } }.getProperty("version")
    val ldap = startLdap(10389)
    val kube = KubeStandIn(6443)
    val java = ProcessHandle.current().info().command().get()
    JobRunner(kube, listOf(java, "-jar", File(dist, "lib/saagiectl-$version.jar").path))
    (listOf("stubs/seed.yml") + args.drop(2)).forEach { kube.load(File(it)) }
    val kubeconfig = kube.writeKubeconfig(File(state, "kubeconfig"))
    val helm = installHelm(dist, File(state, "helm-releases"), version)
    println("LDAP stand-in on 127.0.0.1:${ldap.listenPort}, Kubernetes stand-in at ${kube.url} (KUBECONFIG=$kubeconfig), Helm stand-in at $helm")
    Thread.currentThread().join()
}
