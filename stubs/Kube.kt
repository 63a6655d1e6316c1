// Stand-in for the Kubernetes API server: fabric8's mock server (its CRUD store behind a KubernetesMixedDispatcher)
// on 127.0.0.1, plus what the store lacks: server-side apply (create when missing, merge when present), pod logs
// (the output of the pods that the Job runner ran, else 404) and the Job runner of stubs/JobRunner.kt.
package io.zenrivio.stubs

import io.fabric8.kubernetes.api.model.HasMetadata
import io.fabric8.kubernetes.client.NamespacedKubernetesClient
import io.fabric8.kubernetes.client.server.mock.KubernetesMixedDispatcher
import io.fabric8.kubernetes.client.server.mock.KubernetesMockServer
import io.fabric8.kubernetes.client.utils.Serialization
import io.fabric8.mockwebserver.Context
import io.fabric8.mockwebserver.MockWebServer
import io.fabric8.mockwebserver.ServerRequest
import io.fabric8.mockwebserver.ServerResponse
import io.fabric8.mockwebserver.dsl.HttpMethod
import io.fabric8.mockwebserver.http.Buffer
import io.fabric8.mockwebserver.http.Headers
import io.fabric8.mockwebserver.http.MockResponse
import io.fabric8.mockwebserver.http.RecordedRequest
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

class StandInDispatcher(responses: Map<ServerRequest, Queue<ServerResponse>>) : KubernetesMixedDispatcher(responses) {
    // Output of the pods run here, by pod path (/api/v1/namespaces/NS/pods/NAME)
    val logs = ConcurrentHashMap<String, String>()
    // Hooks of the Job runner: may change an object before it is created, is told of each object created
    var beforeCreate: (path: String, body: String) -> String = { _, body -> body }
    var onCreated: (path: String, body: String) -> Unit = { _, _ -> }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?')
        val response = when {
            request.method() == HttpMethod.POST -> forward(HttpMethod.POST, request.path, beforeCreate(path, request.utf8Body))
            request.method() == HttpMethod.PATCH && request.getHeader("Content-Type").orEmpty().startsWith("application/apply-patch") ->
                apply(path, request.utf8Body)
            // Query options such as tailLines, follow or container are stripped before the lookup,
            // unlike the Kubernetes API, which honours them.
            request.method() == HttpMethod.GET && path.endsWith("/log") ->
                logs[path.removeSuffix("/log")]?.let { MockResponse().setResponseCode(200).setBody(it) }
                    ?: MockResponse().setResponseCode(404).setBody("""{"kind":"Status","apiVersion":"v1","status":"Failure","reason":"NotFound","code":404}""")
            else -> super.dispatch(request)
        }
        if (request.method() == HttpMethod.POST && response.code() == 201) onCreated(path, String(response.body.bytes))
        return response
    }

    private fun forward(method: HttpMethod, path: String, body: String = "", type: String = "application/json") =
        super.dispatch(RecordedRequest("HTTP/1.1", method, path, Headers.builder().add("Content-Type", type).build(), Buffer(body.toByteArray())))

    private fun apply(path: String, body: String): MockResponse {
        val json = Serialization.asJson(Serialization.unmarshal(body, HasMetadata::class.java))
        // Apply is emulated as create-when-missing or else a JSON merge patch, ignoring
        // fieldManager and force; the Kubernetes API instead tracks field ownership and can reject
        // conflicting applies with 409.
        return if (forward(HttpMethod.GET, path).code() == 404) forward(HttpMethod.POST, path.substringBeforeLast('/'), json)
        else forward(HttpMethod.PATCH, path, json, "application/merge-patch+json")
    }
}

class KubeStandIn(port: Int = 0) : Closeable {
    val dispatcher = HashMap<ServerRequest, Queue<ServerResponse>>().let { StandInDispatcher(it) }
    val server = KubernetesMockServer(Context(), MockWebServer(), HashMap(), dispatcher, false)
    val client: NamespacedKubernetesClient

    init {
        server.init(InetAddress.getLoopbackAddress(), port)
        client = server.createClient()
    }

    val url: String get() = "http://127.0.0.1:${server.port}"

    fun writeKubeconfig(file: File, namespace: String = "demo"): File {
        file.writeText(
            """
            apiVersion: v1
            kind: Config
            clusters:
            - name: stand-in
              cluster:
                server: $url
            users:
            - name: stand-in
              user:
                token: stand-in
            contexts:
            - name: stand-in
              context:
                cluster: stand-in
                user: stand-in
                namespace: $namespace
            current-context: stand-in
            """.trimIndent() + "\n"
        )
        return file
    }

    // Creates every object of a multi-document manifest
    fun load(manifests: File) = manifests.inputStream().use { client.load(it).items() }.forEach { client.resource(it).create() }

    override fun close() {
        client.close()
        server.destroy()
    }
}
