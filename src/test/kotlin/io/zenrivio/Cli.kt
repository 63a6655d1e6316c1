package io.zenrivio

import java.io.File

data class CliResult(val exitCode: Int, val output: String)

// Runs saagiectl as a user does, in its own JVM, from the given working folder
fun runCli(dir: File, vararg args: String, input: String = "", env: Map<String, String> = emptyMap()): CliResult {
    /**
     * Uses the same java executable and classpath as the test JVM, so the CLI runs the code under
     * test.
     */
    val java = ProcessHandle.current().info().command().get()
    val cmd = listOf(java, "-cp", System.getProperty("java.class.path"), "io.zenrivio.installer.SaagiectlKt") + args
    val builder = ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
    builder.environment().putAll(env)
    val proc = builder.start()
    /**
     * The stream is closed after writing, so a prompt sees end of input once the answers run out.
     */
    proc.outputStream.use { it.write(input.toByteArray()) }
    /**
     * All output is read before waitFor, so the child never blocks on a full pipe.
     */
    val output = proc.inputStream.bufferedReader().readText()
    return CliResult(proc.waitFor(), output)
}
