// Stand-in for the Helm client (a plain stand-in, not Helm): answers `version -c`, `status -n NS NAME` and
// `upgrade NAME CHART -i --namespace NS ... -f FILE...`, which checks the chart and the values files and records
// the release in the folder named by the system property helm.releases (RELEASES/NS/NAME.yml).
package io.zenrivio.stubs

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import java.io.File
import kotlin.system.exitProcess

private val yaml = ObjectMapper(YAMLFactory())

fun helm(args: List<String>, releases: File, version: String): Pair<Int, String> {
    fun option(name: String) = args.getOrNull(args.indexOf(name) + 1)
    return when (args.firstOrNull()) {
        "version" -> 0 to "version.BuildInfo{Version:\"v$version\", GitCommit:\"stand-in\", GitTreeState:\"clean\", GoVersion:\"go1.22\"}\n"
        "status" -> {
            val release = File(releases, "${option("-n")}/${args.last()}.yml")
            if (release.exists()) 0 to release.readText() else 1 to "Error: release: not found\n"
        }
        "upgrade" -> {
            val (name, chart) = args[1] to File(args[2])
            val values = args.indices.filter { args[it] == "-f" }.map { File(args[it + 1]) }
            val release = File(releases, "${option("--namespace")}/$name.yml")
            when {
                !chart.isFile -> 1 to "Error: path \"$chart\" not found\n"
                values.any { !it.isFile } -> 1 to "Error: open ${values.first { !it.isFile }}: no such file or directory\n"
                else -> try {
                    val merged = values.map { yaml.readValue(it, Map::class.java) ?: emptyMap<Any, Any>() }.fold(emptyMap<Any?, Any?>()) { acc, m -> acc + m }
                    val revision = if (release.exists()) (yaml.readValue(release, Map::class.java)["revision"] as Int) + 1 else 1
                    release.parentFile.mkdirs()
                    yaml.writeValue(release, mapOf("name" to name, "namespace" to option("--namespace"), "chart" to chart.path, "timeout" to option("--timeout"), "revision" to revision, "values" to merged))
                    0 to "Release \"$name\" has been upgraded. Happy Helming!\nREVISION: $revision\n"
                } catch (e: Exception) {
                    1 to "Error: failed to parse values: ${e.message}\n"
                }
            }
        }
        else -> 1 to "Error: unknown command \"${args.firstOrNull()}\" for \"helm\"\n"
    }
}

// Places the stand-in where the code looks for Helm (<dist>/bin/helm/<helm-version.txt>/helm), run with this
// JVM's class path, and the placeholder chart at <dist>/charts/zenrivio-common-<chartVersion>.tgz
fun installHelm(dist: File, releases: File, chartVersion: String?): File {
    val version = io.zenrivio.installer.Utils.readHelmVersion()
    val java = ProcessHandle.current().info().command().get()
    val classpath = System.getProperty("java.class.path").split(File.pathSeparator).joinToString(File.pathSeparator) { File(it).absolutePath }
    val bin = File(dist, "bin/helm/$version/helm")
    bin.parentFile.mkdirs()
    bin.writeText(
        "#!/bin/sh\nexec '$java' -XX:TieredStopAtLevel=1 -cp '$classpath' " +
            "-Dhelm.releases='${releases.absolutePath}' -Dhelm.version=$version io.zenrivio.stubs.HelmKt \"$@\"\n"
    )
    bin.setExecutable(true)
    File("stubs/zenrivio-common.tgz").copyTo(File(dist, "charts/zenrivio-common-$chartVersion.tgz"), overwrite = true)
    return bin
}

fun main(args: Array<String>) {
    val (code, output) = helm(args.toList(), File(System.getProperty("helm.releases")), System.getProperty("helm.version"))
    print(output)
    exitProcess(code)
}
