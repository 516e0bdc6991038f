/*
 * Stands in for the Credify server (REST + websocket), which can't be had here. An in-process
 * MockWebServer on 127.0.0.1 at a free port; state lives in memory (Store), seeded from seed.json.
 * Each area registers its handlers from its own file: an `object XxxRoutes : Routes` in this package
 * is found and registered on its own (see areas()).
 */
package one.credify.server

import com.squareup.moshi.Moshi
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** One area's handlers: `object FooRoutes : Routes { override fun register(server: CredifyServer) { server.route(...) } }`. */
interface Routes {
    fun register(server: CredifyServer)
}

/** Thrown by a handler to answer {success:false, code, message} with the given HTTP status. */
class Fail(val status: Int, val code: String, message: String = code) : RuntimeException(message)

class CredifyServer {
    private val mock = MockWebServer()
    private val routes = CopyOnWriteArrayList<Route>()
    /** The open websockets of each account. */
    val sockets = ConcurrentHashMap<String, MutableList<WebSocket>>()
    val moshi: Moshi = Moshi.Builder().build()
    private val json = moshi.adapter(Any::class.java)

    /** seed.json: one key per area. */
    @Suppress("UNCHECKED_CAST")
    val seed: Map<String, Any?> = CredifyServer::class.java.getResourceAsStream("seed.json")!!
        .use { json.fromJson(Buffer().readFrom(it)) as Map<String, Any?> }
    val store = Store(this)

    /** The last verification code sent to each phone ("+84912345678") or email; read by tests and runs. */
    val codes = ConcurrentHashMap<String, String>()

    /** Every handled request as "METHOD /path -> status", in order. */
    val log = CopyOnWriteArrayList<String>()

    lateinit var baseUrl: String
        private set
    lateinit var wsUrl: String
        private set

    init {
        areas().forEach { it.register(this) }
    }

    /** Starts on 127.0.0.1 at a free port and returns the REST base URL (ending with '/'). */
    fun start(): String {
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        mock.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${mock.port}/"
        wsUrl = baseUrl.replaceFirst("http", "ws") + "ws"
        return baseUrl
    }

    fun shutdown() {
        sockets.values.flatten().forEach { it.close(1001, "shutdown") }
        mock.shutdown()
    }

    /** Registers a handler. `path` segments written as {name} are captured into Call.params. */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes.add(Route(method, path.trim('/').split('/'), handler))
    }

    /** Pushes {body, localization_key} to every socket the account has open. */
    fun notify(accountId: String, body: String, localizationKey: String) {
        val text = toJson(mapOf("body" to body, "localization_key" to localizationKey))
        sockets[accountId].orEmpty().forEach { it.send(text) }
    }

    /** The websocket upgrade for one account: its sockets receive notify(accountId, …). */
    fun upgrade(accountId: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
            sockets.getOrPut(accountId) { CopyOnWriteArrayList() }.add(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets[accountId]?.remove(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
            sockets[accountId]?.remove(webSocket)
        }
    })

    fun toJson(value: Any?): String = json.toJson(value)

    fun fromJson(text: String): Any? = if (text.isBlank()) null else json.fromJson(text)

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val segments = url.pathSegments().filter { it.isNotEmpty() }
        val response = try {
            val (route, params) = routes.asSequence()
                .filter { it.method == request.method }
                .mapNotNull { r -> r.match(segments)?.let { r to it } }
                .firstOrNull() ?: throw Fail(404, "not_found", "${request.method} ${url.encodedPath()}")
            synchronized(store) { route.handler(Call(this, request, params)) }
        } catch (f: Fail) {
            reply(mapOf("success" to false, "code" to f.code, "message" to f.message, "errors" to listOf(f.message)), f.status)
        }
        log.add("${request.method} ${url.encodedPath()} -> ${response.status}")
        return response
    }

    private fun areas(): List<Routes> {
        // the folder of this class file (Robolectric's class loader gives no code source location)
        val dir = File(CredifyServer::class.java.getResource("CredifyServer.class")!!.toURI()).parentFile
        return dir.list().orEmpty().filter { it.endsWith("Routes.class") }.sorted()
            .map { Class.forName("one.credify.server." + it.removeSuffix(".class")) }
            .filter { Routes::class.java.isAssignableFrom(it) && !it.isInterface }
            .map { it.getField("INSTANCE").get(null) as Routes }
    }

    private class Route(val method: String, val pattern: List<String>, val handler: (Call) -> MockResponse) {
        fun match(segments: List<String>): Map<String, String>? {
            if (segments.size != pattern.size) return null
            val params = mutableMapOf<String, String>()
            pattern.forEachIndexed { i, p ->
                if (p.startsWith("{")) params[p.trim('{', '}')] = segments[i] else if (p != segments[i]) return null
            }
            return params
        }
    }
}

/** A JSON reply with the given status. */
fun CredifyServer.reply(body: Any?, status: Int = 200): MockResponse =
    MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(toJson(body))

/** {success: true} and the given fields. */
fun CredifyServer.ok(fields: Map<String, Any?> = emptyMap()): MockResponse = reply(mapOf("success" to true) + fields)
