// Stand-in for the app's backend server: news feed (posts, likes, comments, reports), the
// profile feed and the gallery (albums, files, likes, comments, shares).
package backendstub

import com.google.gson.JsonObject

object FeedRoutes {
    fun install(s: BackendServer) {
        val st = s.store
        // ---- feed ----
        s.route("GET", "v2/Feed/App/Pagination") { r -> page(sortedFeed(st).map { feedOut(st, it, r.myId) }, r.qInt("feedId").pos(), r.qInt("count")) }
        s.route("GET", "v2/Feed/Profile") { r ->
            val owner = r.qInt("anotherProfileClientId") ?: r.me().int("id")
            page(sortedFeed(st).filter { it.int("_owner_id") == owner }.map { feedOut(st, it, r.myId) }, r.qInt("feedId").pos(), r.qInt("count"))
        }
        s.route("GET", "Feed/{id}/Likes") { r ->
            val f = st.get("feed", r.pInt("id"), "post")
            st.all("feed_likes").filter { it.int("feed_id") == f.int("id") }.map { obj("id" to it.int("id"), "feed_id" to it.int("feed_id"), "owner" to Users.brief(st, it.int("_user_id"))) }
        }
        s.route("POST", "Feed/App/Like") { r ->
            val uid = r.me().int("id")!!
            val f = st.get("feed", r.jo.anyInt("feed_id", "feedId", "id"), "post")
            val liked = toggle(st, "feed_likes", "feed_id", f.int("id")!!, uid)
            obj("feed_id" to f.int("id"), "is_liked" to liked, "likes_count" to likes(st, "feed_likes", "feed_id", f.int("id")!!))
        }
        s.route("POST", "v2/Feed/App") { r ->
            val u = r.me()
            if (!App.settings(st, r.appId).bool("can_user_post_feed")) fail(403, "Posting is not enabled for this app")
            val b = r.jo
            val atts = attachments(st, b)
            if (b.str("description").isNullOrBlank() && atts.isEmpty() && b.o("open_graph") == null) fail(400, "A post needs text, an attachment or a link")
            val f = obj("id" to st.nextId(), "feed_type" to typeOf(atts), "description" to b.str("description"), "attachments" to atts,
                "open_graph" to b.o("open_graph"), "created_on" to st.now, "is_fixed" to false, "is_for_registered_only" to false, "_owner_id" to u.int("id"))
            st.insert("feed", f)
            feedOut(st, f, u.int("id"))
        }
        s.route("PUT", "v2/Feed/Client") { r ->
            val uid = r.me().int("id")
            val b = r.jo
            val f = st.get("feed", b.anyInt("id", "feed_id"), "post")
            if (f.int("_owner_id") != uid) fail(403, "Only the author can edit this post")
            if (b.has("description")) f.set("description", b.str("description"))
            if (b.has("attachments")) attachments(st, b).let { f.set("attachments", it); f.set("feed_type", typeOf(it)) }
            if (b.has("open_graph")) f.set("open_graph", b.get("open_graph"))
            obj("id" to f.int("id"), "description" to f.str("description"), "attachments" to f.get("attachments"), "open_graph" to f.get("open_graph"))
        }
        s.route("DELETE", "v2/Feed/Client/{id}") { r ->
            val f = st.get("feed", r.pInt("id"), "post")
            if (f.int("_owner_id") != r.me().int("id")) fail(403, "Only the author can delete this post")
            val id = f.int("id")
            st.remove("feed") { it.int("id") == id }; st.remove("comments") { it.int("feed_id") == id }; st.remove("feed_likes") { it.int("feed_id") == id }
            obj("id" to id, "deleted" to true)
        }
        s.route("GET", "Feed/{id}/CommentsPaginated") { r ->
            val id = st.get("feed", r.pInt("id"), "post").int("id")
            page(comments(st, "feed_id", id), r.qInt("commentId").pos(), r.qInt("count"))
        }
        s.route("POST", "Feed/App/AddComment") { r ->
            val u = r.me(); val b = r.jo
            val f = st.get("feed", b.anyInt("feed_id", "feedId"), "post")
            addComment(st, "feed_id", f.int("id")!!, b, u)
        }
        s.route("PUT", "Comment") { r -> editComment(st, r) }
        s.route("DELETE", "Feed/App/DeleteComment/{id}") { r -> deleteComment(st, r, "feed_id") }
        s.route("POST", "Feed/App/AddReport") { r ->
            val u = r.me(); val b = r.jo
            val f = st.get("feed", b.anyInt("feed_id", "feedId"), "post")
            val type = b.anyInt("report_type", "reportType") ?: fail(400, "report_type is required")
            if (st.all("feed_reports").any { it.int("feed_id") == f.int("id") && it.int("user_id") == u.int("id") }) fail(409, "You have already reported this post")
            st.insert("feed_reports", obj("feed_id" to f.int("id"), "report_type" to type, "user_id" to u.int("id"), "created_on" to st.now))
        }

        // ---- gallery ----
        s.route("GET", "v2/Album") { r -> page(st.all("albums").map { albumOut(st, it) }, r.qInt("id").pos(), r.qInt("count")) }
        s.route("GET", "v2/AlbumFiles") { r ->
            val album = r.qInt("albumId")
            page(st.all("album_files").filter { album == null || it.int("album_id") == album }.map { fileOut(st, it, r.myId) }, r.qInt("id").pos(), r.qInt("count"))
        }
        s.route("GET", "AlbumFiles/All") { r -> page(st.all("album_files").map { fileOut(st, it, r.myId) }, r.qInt("id").pos(), r.qInt("count")) }
        s.route("POST", "AlbumFileComment") { r ->
            val u = r.me(); val b = r.jo
            val f = st.get("album_files", b.anyInt("album_file_id", "albumFileId"), "album file")
            addComment(st, "album_file_id", f.int("id")!!, b, u)
        }
        s.route("PUT", "AlbumFileComment") { r -> editComment(st, r) }
        s.route("DELETE", "AlbumFileComment/{id}") { r -> deleteComment(st, r, "album_file_id") }
        s.route("GET", "AlbumFile/Comments/{albumFileId}") { r ->
            val id = st.get("album_files", r.pInt("albumFileId"), "album file").int("id")
            page(comments(st, "album_file_id", id), r.qInt("id").pos(), r.qInt("count"))
        }
        s.route("POST", "AlbumFiles/Like") { r ->
            val uid = r.me().int("id")!!
            val f = st.get("album_files", r.jo.anyInt("album_file_id", "albumFileId", "id"), "album file")
            val liked = toggle(st, "album_file_likes", "album_file_id", f.int("id")!!, uid)
            obj("album_file_id" to f.int("id"), "is_liked" to liked, "amount_of_likes" to likes(st, "album_file_likes", "album_file_id", f.int("id")!!))
        }
        s.route("POST", "AlbumFiles/IncrementAmountOfShares/{albumFileId}") { r ->
            val f = st.get("album_files", r.pInt("albumFileId"), "album file")
            f.set("amount_of_shares", (f.int("amount_of_shares") ?: 0) + 1)
            obj("album_file_id" to f.int("id"), "amount_of_shares" to f.int("amount_of_shares"))
        }
    }

    private fun Int?.pos() = this?.takeIf { it > 0 }

    fun sortedFeed(st: Store): List<JsonObject> =
        st.all("feed").sortedWith(compareByDescending<JsonObject> { it.bool("is_fixed") }.thenByDescending { it.long("created_on") ?: 0 }.thenByDescending { it.int("id") })

    fun feedOut(st: Store, f: JsonObject, me: Int?): JsonObject {
        val id = f.int("id")!!
        val o = f.copy()
        o.set("likes_count", likes(st, "feed_likes", "feed_id", id))
        o.set("comments_count", st.all("comments").count { it.int("feed_id") == id })
        o.set("is_liked", me != null && st.all("feed_likes").any { it.int("feed_id") == id && it.int("_user_id") == me })
        o.set("is_like_blocked", false)
        o.set("feed_owner", f.int("_owner_id")?.let { Users.brief(st, it) } ?: Users.business(st))
        f.int("_product_id")?.let { p -> st.find("products", p)?.let { o.set("product_model", ShopRoutes.productOut(st, it, me)) } }
        f.int("_event_id")?.let { e -> st.find("events", e)?.let { o.set("event_model", AppRoutes.eventOut(st, it, me)) } }
        f.str("_coupon_code")?.let { c -> o.set("coupon_feed", ShopRoutes.couponFeed(st, c)) }
        f.int("_service_id")?.let { sid -> o.set("booking", BookingRoutes.newsPostBooking(st, sid)) }
        return o
    }

    /** Post type from its attachments: 0 text, 1 image, 2 video, 3 collage, 7 YouTube, 11 Youku. */
    private fun typeOf(atts: List<JsonObject>): Int = when {
        atts.isEmpty() -> 0
        atts.size > 1 -> 3
        else -> when (atts[0].str("type")) { "1" -> 2; "2" -> 7; "5" -> 11; else -> 1 }
    }

    private fun attachments(st: Store, b: JsonObject): List<JsonObject> = b.objs("attachments").map { a ->
        val name = a.str("file_name")
        if (name != null && a.str("url") == null && !Media.exists(st, a)) fail(400, "Attachment $name was not uploaded")
        a.copy()
    }

    private fun toggle(st: Store, col: String, key: String, id: Int, uid: Int): Boolean {
        if (st.remove(col) { it.int(key) == id && it.int("_user_id") == uid } > 0) return false
        st.insert(col, obj(key to id, "_user_id" to uid, "created_on" to st.now)); return true
    }

    fun likes(st: Store, col: String, key: String, id: Int) = st.all(col).count { it.int(key) == id }

    private fun comments(st: Store, key: String, id: Int?) =
        st.all("comments").filter { it.int(key) == id }.sortedByDescending { it.int("id") }.map { commentOut(st, it) }

    private fun commentOut(st: Store, c: JsonObject) =
        obj("id" to c.int("id"), "text" to c.str("text"), "created_on" to c.long("created_on"), "comment_owner" to Users.brief(st, c.int("_owner_id")))

    private fun addComment(st: Store, key: String, id: Int, b: JsonObject, u: JsonObject): JsonObject {
        val text = b.str("text")?.trim().orEmpty()
        if (text.isEmpty()) fail(400, "The comment is empty")
        return commentOut(st, st.insert("comments", obj(key to id, "text" to text, "created_on" to st.now, "_owner_id" to u.int("id"))))
    }

    private fun editComment(st: Store, r: Req): JsonObject {
        val uid = r.me().int("id"); val b = r.jo
        val c = st.get("comments", b.anyInt("id", "comment_id"), "comment")
        if (c.int("_owner_id") != uid) fail(403, "Only the author can edit this comment")
        val text = b.str("text")?.trim().orEmpty()
        if (text.isEmpty()) fail(400, "The comment is empty")
        c.set("text", text)
        return commentOut(st, c)
    }

    private fun deleteComment(st: Store, r: Req, key: String): JsonObject {
        val uid = r.me().int("id")
        val c = st.get("comments", r.pInt("id"), "comment")
        if (!c.has(key)) fail(404, "No such comment here")
        if (c.int("_owner_id") != uid) fail(403, "Only the author can delete this comment")
        st.remove("comments") { it.int("id") == c.int("id") }
        return obj("id" to c.int("id"), "deleted" to true)
    }

    private fun albumOut(st: Store, a: JsonObject): JsonObject {
        val files = st.all("album_files").filter { it.int("album_id") == a.int("id") }
        return a.copy().set("items_count", files.size).also { o ->
            if (o.str("image_name") == null) o.set("image_name", files.firstOrNull()?.let { it.str("thumbnail") ?: it.str("file_name") })
        }
    }

    fun fileOut(st: Store, f: JsonObject, me: Int?): JsonObject {
        val id = f.int("id")!!
        return f.copy().set("amount_of_likes", likes(st, "album_file_likes", "album_file_id", id))
            .set("amount_of_comments", st.all("comments").count { it.int("album_file_id") == id })
            .set("is_liked", me != null && st.all("album_file_likes").any { it.int("album_file_id") == id && it.int("_user_id") == me })
    }
}
