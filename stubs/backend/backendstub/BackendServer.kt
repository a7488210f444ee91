// Stand-in for the app's backend server: the HTTP + WebSocket server (NanoHTTPD) on 127.0.0.1,
// routing every endpoint of the app's 12 Retrofit interfaces, uploads and the SignalR chat hub.
package backendstub

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URLDecoder

class Raw(val bytes: ByteArray, val mime: String, val code: Int = 200, val headers: Map<String, String> = emptyMap())

fun redirect(to: String) = Raw(ByteArray(0), "text/plain", 302, mapOf("Location" to to))
fun html(body: String) = Raw("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")

class Resp(val code: Int, val mime: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

class Req(val method: String, val path: String, val query: Map<String, String>,
          val headers: Map<String, String>, val body: ByteArray, val store: Store) {
    var params: Map<String, String> = emptyMap()
    fun p(name: String): String = params.getValue(name)
    fun pInt(name: String): Int = p(name).toIntOrNull() ?: fail(400, "Bad $name")
    fun q(name: String): String? = query.entries.firstOrNull { it.key.equals(name, true) }?.value?.takeIf { it.isNotEmpty() }
    fun qInt(name: String): Int? = q(name)?.toDoubleOrNull()?.toInt()
    fun qLong(name: String): Long? = q(name)?.toDoubleOrNull()?.toLong()
    val text: String get() = String(body, Charsets.UTF_8)
    val json by lazy { try { parse(text) } catch (e: Exception) { fail(400, "Malformed JSON body") } }
    val jo: com.google.gson.JsonObject get() = json.takeIf { it.isJsonObject }?.asJsonObject ?: fail(400, "A JSON object body is expected")
    val form: Map<String, String> by lazy { decodeQuery(text) }
    fun formVal(name: String): String? = form.entries.firstOrNull { it.key.equals(name, true) }?.value
    val appId: Int get() = headers["appid"]?.toIntOrNull() ?: store.defaultAppId
    val token: String? get() = headers["authorization"]?.let { h ->
        h.trim().split(Regex("\\s+"), 2).takeIf { it.size == 2 && it[0].equals("bearer", true) }?.get(1) } ?: q("access_token")
    /** The signed-in user, or null for a guest (or a stale token on a route that lets guests in). */
    val user by lazy { store.userByToken(token) }
    fun me(): com.google.gson.JsonObject = user ?: fail(401, "Authorization has been denied for this request.")
    val myId: Int? get() = user?.int("id")
}

class Route(val method: String, pattern: String, val handler: (Req) -> Any?) {
    val segs = pattern.trim('/').split('/')
    fun match(m: String, parts: List<String>): Map<String, String>? {
        if (!m.equals(method, true) || parts.size != segs.size) return null
        val out = HashMap<String, String>()
        for (i in segs.indices) {
            val s = segs[i]
            if (s.startsWith("{")) out[s.trim('{', '}')] = parts[i]
            else if (!s.equals(parts[i], true)) return null
        }
        return out
    }
}

fun decodeQuery(s: String?): Map<String, String> {
    if (s.isNullOrEmpty()) return emptyMap()
    val out = LinkedHashMap<String, String>()
    s.split('&').filter { it.isNotEmpty() }.forEach { kv ->
        val i = kv.indexOf('=')
        val k = if (i < 0) kv else kv.substring(0, i)
        val v = if (i < 0) "" else kv.substring(i + 1)
        out[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
    }
    return out
}

/**
 * The stand-in server. `start(0)` binds a free loopback port and returns the base URL
 * ("http://127.0.0.1:PORT/"); `stop()` ends it. State lives in [store], seeded from seed.json.
 */
class BackendServer(val store: Store = Store.fromSeed()) {
    private var http: Http? = null
    val hub = Hub(this)
    private val routes = ArrayList<Route>()
    val uploadDir: File = java.nio.file.Files.createTempDirectory("backend-uploads").toFile()
    var baseUrl: String = ""
        private set

    init {
        store.server = this
        AppRoutes.install(this); AccountRoutes.install(this); FeedRoutes.install(this)
        ShopRoutes.install(this); BookingRoutes.install(this); ChatRoutes.install(this)
    }

    fun route(method: String, pattern: String, handler: (Req) -> Any?) { routes.add(Route(method, pattern, handler)) }

    fun start(port: Int = 0): String {
        val h = Http(port)
        h.start(0, true)
        http = h
        baseUrl = "http://127.0.0.1:${h.listeningPort}/"
        synchronized(store) { store.resolveBase(baseUrl) }
        hub.start()
        return baseUrl
    }

    fun stop() {
        hub.stop()
        http?.stop()
        http = null
        uploadDir.deleteRecursively()
    }

    val port: Int get() = http?.listeningPort ?: -1

    internal fun dispatch(method: String, path: String, query: Map<String, String>, headers: Map<String, String>, body: ByteArray): Resp {
        val req = Req(method, path, query, headers, body, store)
        val parts = path.trim('/').split('/').filter { it.isNotEmpty() }
        if (parts.firstOrNull().equals("uploads", true)) return serveUpload(parts)
        for (r in routes) {
            val m = r.match(method, parts) ?: continue
            req.params = m
            return try {
                val result = synchronized(store) {
                    if (req.appId in store.stoppedAppIds) fail(403, "ERROR_APPLICATION_IS_STOPPED")
                    if (req.user == null && parts.firstOrNull()?.lowercase() !in OPEN && App.isPrivate(store, req.appId)) fail(401, "Sign in to use this app.")
                    r.handler(req)
                }
                when (result) {
                    is Raw -> Resp(result.code, result.mime, result.bytes, result.headers)
                    else -> Resp(200, JSON, gson.toJson(strip(el(result ?: obj("success" to true)).deepCopy())).toByteArray())
                }
            } catch (e: HttpError) {
                Resp(e.code, JSON, gson.toJson(obj("message" to e.message, "error" to e.message, "error_description" to e.message)).toByteArray())
            } catch (e: Exception) {
                e.printStackTrace()
                Resp(500, JSON, gson.toJson(obj("message" to (e.toString()))).toByteArray())
            }
        }
        val known = routes.any { r -> r.match(r.method, parts) != null }
        return Resp(if (known) 405 else 404, JSON, gson.toJson(obj("message" to "No resource matches $method $path")).toByteArray())
    }

    private fun serveUpload(parts: List<String>): Resp {
        if (parts.size != 3) return Resp(404, JSON, "{}".toByteArray())
        val kind = parts[1].lowercase()
        val f = File(uploadDir, kind + "/" + File(parts[2]).name)
        if (f.isFile) return Resp(200, Media.mimeOf(parts[2]), f.readBytes())
        val bytes = Media.seedFile(store, kind, parts[2]) ?: return Resp(404, JSON, gson.toJson(obj("message" to "No such file")).toByteArray())
        return Resp(200, if (kind == "images") "image/png" else Media.mimeOf(parts[2]), bytes)
    }

    private inner class Http(port: Int) : NanoWSD("127.0.0.1", port) {
        override fun openWebSocket(handshake: IHTTPSession): WebSocket = hub.open(handshake)
        override fun useGzipWhenAccepted(r: Response?) = false
        override fun serveHttp(session: IHTTPSession): Response {
            val len = session.headers["content-length"]?.toIntOrNull() ?: 0
            val body = ByteArray(len)
            var off = 0
            while (off < len) { val n = session.inputStream.read(body, off, len - off); if (n < 0) break; off += n }
            val path = session.uri
            // the request's own query: queryParameterString keeps the last one seen on a kept-alive connection
            val q = session.parameters.mapValues { it.value.last() }
            val res =
                if (session.method == Method.POST && path.trim('/').equals("signalr/negotiate", true)) hub.negotiate(session.headers, q)
                else dispatch(session.method.name, path, q, session.headers, body)
            val code = res.code
            val status = object : Response.IStatus {
                override fun getDescription() = "$code " + (if (code < 400) "OK" else "Error")
                override fun getRequestStatus() = code
            }
            return newFixedLengthResponse(status, res.mime, ByteArrayInputStream(res.bytes), res.bytes.size.toLong())
                .also { r -> res.headers.forEach { (k, v) -> r.addHeader(k, v) } }
        }
    }

    companion object {
        const val JSON = "application/json; charset=utf-8"
        /** What a private app answers before sign-in (first path segment). */
        private val OPEN = setOf("application", "config", "token", "account", "appdetails", "client", "settings", "pushtracker", "payment", "web")
    }
}
