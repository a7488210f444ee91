// Stand-in for the app's backend server: the chat channel at "signalr", a SignalR hub
// (negotiateVersion 1, WebSockets transport, JSON hub protocol; records end with 0x1E).
package backendstub

import com.google.gson.JsonObject
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import fi.iki.elonen.NanoWSD.WebSocketFrame
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Server-to-client methods (see the report): ReceiveMessage(message), MessageEdited(message),
 * MessageDeleted(message), IsTyping(conversationId, clientId), MessageSeen(conversationId,
 * messageId, clientId). Client-to-server invocations: IsTyping(conversationId) and
 * MessageSeen(conversationId, messageId) do what PUT Chat/IsTyping and Chat/Seen do.
 */
class Hub(private val server: BackendServer) {
    private val pending = ConcurrentHashMap<String, Int>()   // connection token/id -> user id (-1 guest)
    private val open = ConcurrentHashMap.newKeySet<Conn>()
    private var exec: ScheduledExecutorService? = null
    val connectionCount get() = open.count { it.ready }

    fun start() {
        exec = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "signalr-hub").apply { isDaemon = true } }
            .also { it.scheduleAtFixedRate({ open.forEach { c -> c.sendRecord(obj("type" to 6)) } }, 15, 15, TimeUnit.SECONDS) }
    }

    fun stop() {
        open.forEach { c -> try { c.sendRecord(obj("type" to 7)); c.close(WebSocketFrame.CloseCode.GoingAway, "", false) } catch (_: Exception) {} }
        open.clear(); exec?.shutdownNow(); exec = null
    }

    fun negotiate(headers: Map<String, String>, query: Map<String, String>): Resp {
        val user = server.store.userByToken(bearer(headers, query))
        val id = UUID.randomUUID().toString(); val token = UUID.randomUUID().toString()
        val uid = user?.int("id") ?: -1
        // Both the connection id and the token are stored, so either one works as the `id` query
        // parameter on connect. With negotiateVersion 1, SignalR clients send the connectionToken
        // there.
        pending[id] = uid; pending[token] = uid
        val body = obj("negotiateVersion" to 1, "connectionId" to id, "connectionToken" to token,
            "availableTransports" to listOf(obj("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary"))))
        return Resp(200, BackendServer.JSON, gson.toJson(body).toByteArray())
    }

    private fun bearer(headers: Map<String, String>, query: Map<String, String>): String? =
        headers["authorization"]?.trim()?.split(Regex("\\s+"), 2)?.takeIf { it.size == 2 }?.get(1) ?: query["access_token"]

    fun open(hs: NanoHTTPD.IHTTPSession): NanoWSD.WebSocket {
        val q = hs.parameters.mapValues { it.value.last() }
        val fromToken = server.store.userByToken(bearer(hs.headers, q))?.int("id")
        // An id that is unknown or missing still opens a connection, authenticated only by the
        // bearer token. ASP.NET Core SignalR instead answers a connect with an unknown connection
        // id with 404.
        val uid = q["id"]?.let { pending.remove(it) }?.takeIf { it >= 0 } ?: fromToken
        return Conn(hs, uid)
    }

    /** Sends an invocation of [target] to every open connection of the given users. */
    fun push(userIds: Collection<Int>, target: String, vararg args: Any?) {
        val rec = strip(obj("type" to 1, "target" to target, "arguments" to args.toList()).deepCopy()).asJsonObject
        val to = open.filter { it.ready && it.userId != null && it.userId in userIds }
        exec?.execute { to.forEach { it.sendRecord(rec) } }
    }

    inner class Conn(hs: NanoHTTPD.IHTTPSession, val userId: Int?) : NanoWSD.WebSocket(hs) {
        @Volatile var ready = false
        private val buf = StringBuilder()

        fun sendRecord(o: JsonObject) = sendRaw(gson.toJson(o) + RS)
        @Synchronized fun sendRaw(s: String) { try { if (isOpen) send(s) } catch (e: IOException) { open.remove(this) } }

        override fun onOpen() { open.add(this) }
        override fun onClose(code: WebSocketFrame.CloseCode?, reason: String?, remote: Boolean) { open.remove(this) }
        override fun onPong(pong: WebSocketFrame?) {}
        override fun onException(e: IOException?) { open.remove(this) }
        override fun onMessage(frame: WebSocketFrame) {
            buf.append(if (frame.opCode == WebSocketFrame.OpCode.Binary) String(frame.binaryPayload, Charsets.UTF_8) else frame.textPayload)
            while (true) {
                val i = buf.indexOf(RS); if (i < 0) break
                val rec = buf.substring(0, i); buf.delete(0, i + 1)
                if (rec.isNotBlank()) handle(rec)
            }
        }

        private fun handle(rec: String) {
            val m = try { parse(rec).asJsonObject } catch (e: Exception) { return closeWith("Malformed message") }
            if (!ready) {
                if (m.str("protocol") != "json") return closeWith("The protocol '${m.str("protocol")}' is not supported.")
                if (userId == null) { sendRaw(gson.toJson(obj("error" to "Unauthorized")) + RS); return closeWith(null) }
                // The handshake's `version` field is never checked here, while SignalR rejects a
                // protocol version it does not support.
                ready = true; sendRaw("{}$RS"); return
            }
            when (m.int("type")) {
                1 -> invoke(m)
                4 -> m.str("invocationId")?.let { sendRecord(obj("type" to 3, "invocationId" to it, "error" to "Streaming is not supported.")) }
                7 -> { open.remove(this); try { close(WebSocketFrame.CloseCode.NormalClosure, "", false) } catch (_: IOException) {} }
            }
        }

        private fun invoke(m: JsonObject) {
            val args = m.a("arguments")
            val result: Any? = try {
                synchronized(server.store) {
                    when (m.str("target")?.lowercase()) {
                        "istyping" -> ChatRoutes.typing(server, userId!!, args[0].asString)
                        "messageseen" -> ChatRoutes.seen(server, userId!!, args[0].asString, args.ints().getOrNull(1))
                        else -> throw HttpError(404, "Unknown hub method '${m.str("target")}'")
                    }
                }
            } catch (e: Exception) {
                m.str("invocationId")?.let { sendRecord(obj("type" to 3, "invocationId" to it, "error" to (e.message ?: e.toString()))) }
                return
            }
            m.str("invocationId")?.let { sendRecord(strip(obj("type" to 3, "invocationId" to it, "result" to result).deepCopy()).asJsonObject) }
        }

        private fun closeWith(error: String?) {
            if (error != null) sendRecord(obj("type" to 7, "error" to error))
            open.remove(this)
            try { close(WebSocketFrame.CloseCode.NormalClosure, "", false) } catch (_: IOException) {}
        }
    }

    companion object { const val RS = '\u001e' }
}
