// Stand-in for the app's backend server: chat conversations and messages (create, edit, delete,
// seen, typing), user search, the support conversation, and pushes over the SignalR hub.
package backendstub

import com.google.gson.JsonObject

object ChatRoutes {
    fun install(s: BackendServer) {
        val st = s.store
        s.route("GET", "Chat/App") { r -> val me = r.me().int("id")!!; mine(st, me).map { conversationOut(st, it, me) } }
        s.route("GET", "v2/Chat/App") { r ->
            val me = r.me().int("id")!!
            val q = r.q("search")?.lowercase()
            val list = mine(st, me).filter { c -> q == null ||
                members(c).filter { it != me }.any { Users.fullName(st.user(it)!!).lowercase().contains(q) } ||
                messages(st, c).any { it.str("body").orEmpty().lowercase().contains(q) } }
            pageBy(list.map { conversationOut(st, it, me) }, r.q("conversationId"), r.qInt("count"))
        }
        s.route("GET", "v2/Chat/App/Search") { r ->
            val me = r.me().int("id")!!
            val q = r.q("search")?.lowercase()
            val list = st.all("users").filter { u -> u.int("id") != me && !u.bool("_is_staff") && directWith(st, me, u.int("id")!!) == null &&
                (q == null || Users.fullName(u).lowercase().contains(q) || u.str("email").orEmpty().lowercase().startsWith(q)) }
                .map { obj("id" to it.int("id"), "first_name" to it.str("first_name"), "last_name" to it.str("last_name"), "image_name" to it.str("image_name")) }
            page(list, r.qInt("clientId"), r.qInt("count"))
        }
        s.route("GET", "Chat/App/Support") { r -> val me = r.me().int("id")!!; conversationOut(st, support(st, me), me) }
        s.route("POST", "Chat/App") { r -> send(s, r) }
        s.route("PUT", "Chat/App") { r ->
            val me = r.me().int("id")!!; val b = r.jo
            val m = st.get("messages", b.anyInt("id"), "message")
            if (m.int("_owner_id") != me) fail(403, "Only the author can edit this message")
            val body = b.str("body")?.trim().orEmpty()
            if (body.isEmpty() && m.a("attachments").size() == 0) fail(400, "The message is empty")
            m.set("body", body).set("is_edited", true)
            messageOut(st, m, me)
        }
        s.route("DELETE", "Chat/App") { r ->
            val me = r.me().int("id")!!
            val m = st.get("messages", r.qInt("messageId"), "message")
            if (m.int("_owner_id") != me) fail(403, "Only the author can delete this message")
            st.remove("messages") { it.int("id") == m.int("id") }
            messageOut(st, m, me)
        }
        s.route("PUT", "Chat/Seen") { r ->
            val b = r.jo
            seen(s, r.me().int("id")!!, b.anyStr("conversation_id") ?: fail(400, "conversation_id is required"), b.anyInt("message_id"))
        }
        s.route("PUT", "Chat/IsTyping") { r -> typing(s, r.me().int("id")!!, r.jo.anyStr("conversation_id") ?: fail(400, "conversation_id is required")) }
        s.route("GET", "v2/Chat/App/{conversationId}") { r ->
            val me = r.me().int("id")!!
            val c = member(st, r.p("conversationId"), me)
            page(messages(st, c).sortedByDescending { it.int("id") }.map { messageOut(st, it, me) }, r.qInt("messageId"), r.qInt("count") ?: 20)
        }
    }

    private fun members(c: JsonObject) = c.a("_member_ids").ints()
    private fun mine(st: Store, me: Int) = st.all("conversations").filter { me in members(it) }
        .sortedByDescending { c -> messages(st, c).maxOfOrNull { it.long("created_on") ?: 0 } ?: c.long("created_on") ?: 0 }
    private fun messages(st: Store, c: JsonObject) = st.all("messages").filter { it.str("conversation_id") == c.str("id") }
    private fun member(st: Store, id: String, me: Int): JsonObject {
        val c = st.all("conversations").firstOrNull { it.str("id") == id } ?: fail(404, "No conversation $id")
        if (me !in members(c)) fail(403, "You are not a member of this conversation")
        return c
    }

    private fun pageBy(list: List<JsonObject>, lastId: String?, count: Int?): JsonObject {
        val start = lastId?.let { id -> list.indexOfFirst { it.str("id") == id } + 1 } ?: 0
        val data = list.drop(start).take((count ?: 10).coerceIn(1, 100))
        return obj("data" to data, "is_last" to (start + data.size >= list.size))
    }

    fun directWith(st: Store, me: Int, other: Int): JsonObject? =
        st.all("conversations").firstOrNull { !it.bool("_with_admin") && members(it).toSet() == setOf(me, other) }

    private fun support(st: Store, me: Int): JsonObject =
        st.all("conversations").firstOrNull { it.bool("_with_admin") && me in members(it) } ?: run {
            val admin = st.all("users").firstOrNull { it.bool("_is_staff") } ?: fail(404, "This app has no support")
            newConversation(st, listOf(me, admin.int("id")!!), true)
        }

    private fun newConversation(st: Store, ids: List<Int>, withAdmin: Boolean) =
        st.insert("conversations", obj("id" to "c" + st.nextId(), "created_on" to st.now, "_member_ids" to ids.distinct(), "_with_admin" to withAdmin))

    fun member(st: Store, uid: Int?): JsonObject? = st.user(uid)?.let {
        obj("id" to it.int("id"), "first_name" to it.str("first_name"), "last_name" to it.str("last_name"), "image_name" to it.str("image_name"),
            "member_type" to if (it.bool("_is_staff")) "1" else "0")
    }

    fun conversationOut(st: Store, c: JsonObject, me: Int): JsonObject {
        val msgs = messages(st, c)
        return obj("id" to c.str("id"), "members" to members(c).mapNotNull { member(st, it) },
            "last_message" to msgs.maxByOrNull { it.int("id")!! }?.let { messageOut(st, it, me) },
            "unread_messages_count" to msgs.count { it.int("_owner_id") != me && me !in it.a("_seen_by").ints() })
    }

    fun messageOut(st: Store, m: JsonObject, me: Int): JsonObject {
        val all = st.all("conversations").firstOrNull { it.str("id") == m.str("conversation_id") }?.let { members(it) }.orEmpty()
        val others = all.filter { it != m.int("_owner_id") }
        val seenByOthers = others.isNotEmpty() && others.any { it in m.a("_seen_by").ints() }
        return m.copy().set("is_own", m.int("_owner_id") == me)
            .set("is_read", if (m.int("_owner_id") == me) seenByOthers else me in m.a("_seen_by").ints())
            .set("status", if (seenByOthers) "1" else "0")
            .set("owner", member(st, m.int("_owner_id")))
            .set("members", all)
    }

    private fun send(s: BackendServer, r: Req): JsonObject {
        val st = s.store
        val me = r.me().int("id")!!; val b = r.jo
        val c = b.anyStr("conversation_id")?.let { member(st, it, me) } ?: when {
            b.bool("with_admin") -> support(st, me)
            else -> {
                val ids = b.a("members").ints().filter { it != me }
                if (ids.isEmpty()) fail(400, "A new conversation needs members")
                ids.forEach { st.user(it) ?: fail(404, "No user with id $it") }
                (if (ids.size == 1) directWith(st, me, ids[0]) else null) ?: newConversation(st, listOf(me) + ids, false)
            }
        }
        val rid = b.anyStr("random_id")
        rid?.let { id -> messages(st, c).firstOrNull { it.str("random_id") == id && it.int("_owner_id") == me } }?.let { return messageOut(st, it, me) }
        val body = b.str("body")?.trim().orEmpty()
        val atts = b.objs("attachments")
        val loc = b.o("location")
        if (body.isEmpty() && atts.isEmpty() && loc == null) fail(400, "The message is empty")
        atts.forEach { if (!Media.exists(st, it)) fail(400, "Attachment ${it.str("file_name")} was not uploaded") }
        val m = st.insert("messages", obj("id" to st.nextId(), "conversation_id" to c.str("id"), "random_id" to rid, "body" to body,
            "created_on" to st.now, "message_type" to if (loc != null) "1" else "0", "location" to loc, "attachments" to atts,
            "_owner_id" to me, "_seen_by" to emptyList<Int>()))
        members(c).filter { it != me }.forEach { uid -> s.hub.push(listOf(uid), "ReceiveMessage", messageOut(st, m, uid)) }
        return messageOut(st, m, me)
    }

    fun typing(s: BackendServer, uid: Int, conversationId: String): JsonObject {
        val c = member(s.store, conversationId, uid)
        val notice = obj("conversation_id" to conversationId, "user_id" to uid)
        s.hub.push(members(c).filter { it != uid }, "IsTyping", notice)
        return notice
    }

    fun seen(s: BackendServer, uid: Int, conversationId: String, messageId: Int?): JsonObject {
        val st = s.store
        val c = member(st, conversationId, uid)
        val upTo = messageId ?: messages(st, c).maxOfOrNull { it.int("id")!! } ?: fail(404, "The conversation has no messages")
        val marked = messages(st, c).filter { it.int("id")!! <= upTo && it.int("_owner_id") != uid && uid !in it.a("_seen_by").ints() }
        marked.forEach { it.a("_seen_by").add(uid) }
        val notice = obj("conversation_id" to conversationId, "message_id" to upTo)
        if (marked.isNotEmpty()) s.hub.push(marked.mapNotNull { it.int("_owner_id") }.distinct(), "MessageSeen", notice)
        return notice
    }
}
