// Stand-in for the app's backend server: app config and menu config by app id, app details,
// devices (push tokens, logout, location), uploads, addon pages, feedback questions and events.
package backendstub

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset

object App {
    /** The app entry of the seed's "apps" for [appId] (or the stand-in's served app id). */
    fun config(st: Store, appId: Int): JsonObject {
        val id = st.servedAppId ?: appId
        return st.all("apps").firstOrNull { it.int("_app_id") == id } ?: fail(404, "No application with id $id")
    }
    fun isPrivate(st: Store, appId: Int): Boolean = st.all("apps").firstOrNull { it.int("_app_id") == (st.servedAppId ?: appId) }?.bool("is_private_app") == true
    fun settings(st: Store, appId: Int): JsonObject = config(st, appId).o("app_settings") ?: JsonObject()
    /** Settings of a device or user that has saved none. */
    fun defaultSettings(st: Store, appId: Int): JsonObject = config(st, appId).o("_default_settings") ?: obj("show_notifications" to true)
    fun loginTypes(st: Store, appId: Int): List<JsonObject> = config(st, appId).objs("_login_types")
    fun offsetHours(st: Store, appId: Int): Int = st.all("apps").firstOrNull { it.int("_app_id") == (st.servedAppId ?: appId) }?.int("time_offset_in_hours") ?: 0
    /** The shop's local time now. */
    fun now(st: Store, appId: Int): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC).plusHours(offsetHours(st, appId).toLong())
}

object AppRoutes {
    fun install(s: BackendServer) {
        val st = s.store
        s.route("GET", "Application/AppConfigV2/{appId}") { r -> App.config(st, r.pInt("appId")) }
        s.route("GET", "Config/Menu") { r -> App.config(st, r.appId).o("_menu") ?: fail(404, "No menu for application ${r.appId}") }
        s.route("GET", "AppDetails/AppV2/{appId}") { r -> App.config(st, r.pInt("appId")).o("_details") ?: fail(404, "No details for application ${r.p("appId")}") }
        s.route("PUT", "Client/DeviceToken") { r ->
            val b = r.jo
            val device = b.anyStr("device_id", "deviceId") ?: fail(400, "device_id is required")
            val token = b.anyStr("token") ?: fail(400, "token is required")
            st.remove("devices") { it.str("device_id") == device }
            st.insert("devices", obj("device_id" to device, "token" to token, "app_id" to r.appId, "app_version" to r.headers["appversion"], "user_id" to r.myId, "updated_on" to st.now))
        }
        s.route("POST", "Client/Logout") { r ->
            val device = r.jo.anyStr("device_id", "deviceId") ?: fail(400, "device_id is required")
            val n = st.remove("devices") { it.str("device_id") == device }
            if (r.user != null) st.revoke(r.token)
            obj("device_id" to device, "unregistered" to (n > 0))
        }
        s.route("PUT", "PushTracker/Location") { r ->
            val b = r.jo
            val lat = b.dbl("latitude") ?: fail(400, "latitude is required"); val lon = b.dbl("longitude") ?: fail(400, "longitude is required")
            if (lat !in -90.0..90.0 || lon !in -180.0..180.0) fail(400, "Coordinates out of range")
            st.insert("locations", obj("device_id" to b.anyStr("device_id", "deviceId"), "latitude" to lat, "longitude" to lon, "user_id" to r.myId, "app_id" to r.appId, "created_on" to st.now))
        }

        // ---- uploads ----
        s.route("POST", "Upload") { r -> r.me(); Media.store(st, "images", r) }
        s.route("POST", "Upload/Video") { r -> r.me(); Media.store(st, "videos", r) }
        s.route("POST", "Upload/Sound") { r -> r.me(); Media.store(st, "sounds", r) }
        s.route("POST", "Upload/File") { r -> r.me(); Media.store(st, "files", r) }

        // web pages with Open Graph tags, for link previews in new posts
        s.route("GET", "web/{slug}") { r ->
            val pg = st.all("web_pages").firstOrNull { it.str("slug") == r.p("slug") } ?: fail(404, "No page ${r.p("slug")}")
            fun esc(v: String?) = v.orEmpty().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
            Raw(("<!DOCTYPE html><html><head><title>${esc(pg.str("title"))}</title>" +
                listOf("title", "description", "image").joinToString("") { k -> "<meta property=\"og:$k\" content=\"${esc(pg.str(k))}\">" } +
                "<meta property=\"og:url\" content=\"${s.baseUrl}web/${pg.str("slug")}\"></head><body><h1>${esc(pg.str("title"))}</h1><p>${esc(pg.str("description"))}</p></body></html>").toByteArray(),
                "text/html; charset=utf-8")
        }

        // ---- addon pages ----
        s.route("GET", "AppPage/Config") { r ->
            val id = r.qInt("pageId") ?: fail(400, "pageId is required")
            st.all("app_pages").firstOrNull { it.int("id") == id }?.without("id") ?: fail(404, "No page with id $id")
        }
        s.route("GET", "AppPage/Sections") { r ->
            val tab = r.qInt("tabId") ?: fail(400, "tabId is required")
            page(st.all("page_sections").filter { it.int("_tab_id") == tab }, r.qInt("lastSectionId"), r.qInt("count"))
        }
        s.route("POST", "AppPage/Email") { r ->
            val b = r.jo
            val email = b.anyStr("email")?.trim() ?: fail(400, "email is required")
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "The e-mail address is not valid.")
            val ids = b.a("section_ids").ints()
            val sections = ids.map { id -> st.all("page_sections").firstOrNull { it.int("id") == id } ?: fail(404, "No section with id $id") }
            if (sections.isEmpty()) fail(400, "No sections chosen")
            st.insert("outbox", obj("to" to email, "subject" to "Shared pages",
                "body" to sections.joinToString("\n\n") { "${it.str("title").orEmpty()}\n${it.str("description").orEmpty()}" }, "app_id" to r.appId, "created_on" to st.now))
        }

        // ---- feedback ----
        s.route("GET", "Feedback/App/{type}") { r -> st.all("feedback").filter { it.int("_type") == r.pInt("type") } }
        s.route("POST", "Answer/Create") { r ->
            val answers = r.jo.objs("answers")
            if (answers.isEmpty()) fail(400, "No answers")
            val known = HashSet<Int>()
            st.all("feedback").forEach { f -> listOf("simple_questions" to "simple_question_id", "radio_questions" to "radio_question_id", "emoji_questions" to "emoji_question_id")
                .forEach { (k, idk) -> f.objs(k).forEach { q -> q.int(idk)?.let { known.add(it) } } } }
            answers.forEach { a -> if (a.anyInt("question_id") !in known) fail(400, "Unknown question ${a.anyInt("question_id")}") }
            answers.map { st.insert("answers", it.copy().set("user_id", r.myId).set("created_on", st.now)) }
        }

        // ---- events ----
        s.route("GET", "AppEvent") { r ->
            page(st.all("events").sortedWith(compareBy<JsonObject> { it.date("start_date") }.thenBy { it.int("id") }).map { eventOut(st, it, r.myId) },
                r.qInt("appEventId"), r.qInt("count"))
        }
        s.route("GET", "AppEvent/ByDate") { r ->
            val day = day(st, r)
            st.all("events").filter { day in eventDays(it) }.sortedBy { it.date("start_date") }.map { eventOut(st, it, r.myId) }
        }
        s.route("GET", "AppEvent/ByMonthDay") { r ->
            val first = day(st, r).withDayOfMonth(1)
            val days = st.all("events").flatMap { eventDays(it) }.toSet()
            (0 until first.lengthOfMonth()).map { first.plusDays(it.toLong()) }.map { d -> obj("day" to Dates.iso(d.atStartOfDay()), "is_events_exists" to (d in days)) }
        }
        s.route("GET", "AppEvent/{eventId}") { r -> eventOut(st, st.get("events", r.pInt("eventId"), "event"), r.myId) }
        s.route("GET", "AppEvent/{eventId}/Subscribe") { r ->
            val uid = r.me().int("id")!!
            val e = st.get("events", r.pInt("eventId"), "event")
            val subs = e.a("_subscribers")
            if (subs.ints().contains(uid)) fail(409, "You are already attending this event")
            if (!canSubscribe(e)) fail(409, "This event takes no more attendees")
            subs.add(uid)
            eventOut(st, e, uid)
        }
        s.route("GET", "AppEvent/{eventId}/Unsubscribe") { r ->
            val uid = r.me().int("id")!!
            val e = st.get("events", r.pInt("eventId"), "event")
            val subs = e.a("_subscribers")
            val i = subs.ints().indexOf(uid)
            if (i < 0) fail(409, "You are not attending this event")
            subs.remove(i)
            eventOut(st, e, uid)
        }
    }

    private fun day(st: Store, r: Req): LocalDate {
        val ms = r.qLong("dateStamp") ?: fail(400, "dateStamp is required")
        return Dates.ldt(ms + App.offsetHours(st, r.appId) * 3600_000L).toLocalDate()
    }

    private fun eventDays(e: JsonObject): List<LocalDate> {
        val start = e.date("start_date")?.toLocalDate() ?: return emptyList()
        val end = e.date("end_date")?.toLocalDate() ?: start
        return generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.take(366).toList()
    }

    private fun canSubscribe(e: JsonObject): Boolean {
        val end = e.date("end_date") ?: e.date("start_date")?.plusDays(1)
        val cap = e.int("_capacity")
        return e.bool("_subscriptions_open") && end != null && end.isAfter(LocalDateTime.now(ZoneOffset.UTC)) &&
            (cap == null || e.a("_subscribers").size() < cap)
    }

    /** [me] can subscribe only while not subscribed already. */
    fun eventOut(st: Store, e: JsonObject, me: Int?): JsonObject {
        val mine = me != null && e.a("_subscribers").ints().contains(me)
        return e.copy().set("can_subscribe", !mine && canSubscribe(e)).set("is_subscribed", mine)
    }
}
