// Stand-in for the app's backend server: sign-in (password, registration, external providers,
// refresh), the client's profile, contact info, password, per-device settings, wishes and the
// profile's history lists (purchases, bookings).
package backendstub

import com.google.gson.JsonObject
import java.security.MessageDigest

object Users {
    fun fullName(u: JsonObject): String =
        listOfNotNull(u.str("first_name"), u.str("last_name")).filter { it.isNotBlank() }.joinToString(" ")
            .ifEmpty { u.str("user_name") ?: u.str("email")?.substringBefore('@') ?: "" }

    /** The app's User: someone shown beside content. */
    fun brief(st: Store, uid: Int?): JsonObject? = st.user(uid)?.let {
        obj("id" to it.int("id"), "user_name" to fullName(it), "image_name" to it.str("image_name"), "is_client" to !it.bool("_is_staff"))
    }

    /** The business itself, author of posts without an owner. */
    fun business(st: Store): JsonObject? = st.all("users").firstOrNull { it.bool("_is_staff") }?.let { brief(st, it.int("id")) }

    fun byEmail(st: Store, email: String?): JsonObject? = email?.trim()?.let { e -> st.all("users").firstOrNull { it.str("email").equals(e, true) } }

    fun hash(pw: String): String = MessageDigest.getInstance("SHA-256").digest(("stand-in:" + pw).toByteArray()).joinToString("") { "%02x".format(it) }
    fun checkPassword(u: JsonObject, pw: String?) = pw != null && (u.str("_password_hash") ?: u.str("_password")?.let { hash(it) }) == hash(pw)
    fun setPassword(u: JsonObject, pw: String) { u.remove("_password"); u.set("_password_hash", hash(pw)) }

    /** The user's settings: the saved ones, else the app's defaults. */
    fun settings(st: Store, u: JsonObject, appId: Int): JsonObject = u.o("account_settings") ?: App.defaultSettings(st, appId)

    /** Account and AppProfile: the signed-in client's own profile (one answer for both models). */
    fun account(st: Store, u: JsonObject, appId: Int): JsonObject {
        val id = u.int("id")
        return obj("id" to id, "first_name" to u.str("first_name"), "last_name" to u.str("last_name"), "email" to u.str("email"),
            "phone_number" to u.str("phone_number"), "image_name" to u.str("image_name"), "cover_image_name" to u.str("cover_image_name"),
            "gender" to u.get("gender"), "birthday" to u.str("birthday"), "account_address" to u.o("account_address"), "account_settings" to settings(st, u, appId),
            "background_image" to u.str("cover_image_name"), "address" to u.o("account_address"),
            "amount_of_feeds" to st.all("feed").count { it.int("_owner_id") == id },
            "amount_of_purchases" to st.all("purchases").count { it.int("_user_id") == id },
            "amount_of_bookings" to st.all("bookings").count { it.int("_user_id") == id },
            "amount_of_wishes" to st.all("wishes").count { it.int("_user_id") == id })
    }

    /** UserProfile: another user, with the conversation the caller already has with them. */
    fun profile(st: Store, u: JsonObject, me: Int?): JsonObject =
        obj("id" to u.int("id"), "first_name" to u.str("first_name"), "last_name" to u.str("last_name"), "image_name" to u.str("image_name"),
            "conversation" to me?.let { ChatRoutes.directWith(st, it, u.int("id")!!) }?.let { ChatRoutes.conversationOut(st, it, me) })
}

object AccountRoutes {
    private val PROFILE_FIELDS = listOf("first_name", "last_name", "user_name", "phone_number", "image_name", "cover_image_name",
        "gender", "birthday", "account_address", "account_settings", "email")

    fun install(s: BackendServer) {
        val st = s.store
        s.route("POST", "Token") { r ->
            when (r.formVal("grant_type") ?: "password") {
                "password" -> {
                    val u = Users.byEmail(st, r.formVal("username"))
                    if (u == null || !Users.checkPassword(u, r.formVal("password"))) fail(400, "The user name or password is incorrect.")
                    if (u.bool("_is_staff")) fail(400, "This account cannot sign in to the app.")
                    st.issueToken(u)
                }
                "refresh_token" -> st.refreshToken(r.formVal("refresh_token"))
                else -> fail(400, "unsupported_grant_type")
            }
        }
        s.route("POST", "account/register/{deviceId}") { r ->
            val email = r.formVal("email")?.trim().orEmpty()
            val pw = r.formVal("Password").orEmpty()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "The e-mail address is not valid.")
            if (pw.length < 6) fail(400, "The password must be at least 6 characters long.")
            if (Users.byEmail(st, email) != null) fail(400, "E-mail '$email' is already taken.")
            val u = st.insert("users", obj("email" to email, "first_name" to "", "last_name" to "", "registered_on" to st.now,
                "app_id" to (r.formVal("AppId")?.toIntOrNull() ?: r.appId), "_device_id" to r.p("deviceId")))
            Users.setPassword(u, pw)
            st.issueToken(u)
        }
        s.route("GET", "Account/ExternalLoginV2") { r ->
            val token = r.q("accessToken") ?: fail(400, "accessToken is required")
            val provider = r.q("provider") ?: fail(400, "provider is required")
            if (App.loginTypes(st, r.appId).none { it.str("provider").equals(provider, true) && it.bool("is_active") }) fail(400, "Login with $provider is not enabled for this app")
            val link = st.all("external_logins").firstOrNull { it.str("provider").equals(provider, true) && it.str("access_token") == token }
            val u = link?.let { st.user(it.int("user_id")) } ?: run {
                val key = Users.hash("$provider:$token").take(10)
                val nu = st.insert("users", obj("email" to "${provider.lowercase()}-$key@users.example", "first_name" to provider, "last_name" to "user",
                    "registered_on" to st.now, "app_id" to r.appId))
                st.insert("external_logins", obj("provider" to provider, "access_token" to token, "user_id" to nu.int("id")))
                nu
            }
            st.issueToken(u)
        }
        // Stand-in for a provider's sign-in page, opened by the app's web social-login screen: its link signs in the
        // seeded user linked to that provider and goes on to redirectUrl with the tokens in the URL fragment.
        s.route("GET", "account/externalLogin") { r ->
            val (provider, u) = externalUser(st, r)
            val back = java.net.URLEncoder.encode(r.q("redirectUrl") ?: fail(400, "redirectUrl is required"), "UTF-8")
            html("<h3>Sign in with $provider</h3><p>A stand-in for $provider's sign-in page (backend stand-in).</p>" +
                "<p><a id=\"signin\" href=\"externalLogin/signIn?provider=$provider&redirectUrl=$back&appId=${r.q("appId").orEmpty()}\">Continue as ${u.str("email")}</a></p>")
        }
        s.route("GET", "account/externalLogin/signIn") { r ->
            val t = st.issueToken(externalUser(st, r).second)
            redirect((r.q("redirectUrl") ?: fail(400, "redirectUrl is required")) + "#access_token=${t.str("access_token")}&refresh_token=${t.str("refresh_token")}")
        }
        s.route("POST", "account/App/RefreshToken") { r -> st.refreshToken(r.jo.anyStr("refresh_token", "refreshToken")) }
        s.route("POST", "account/App/ForgotPassword") { r ->
            val b = r.jo
            val u = Users.byEmail(st, b.anyStr("email")) ?: fail(404, "No account uses this e-mail address.")
            val code = (100000 + (st.nextId() * 7919) % 900000).toString()
            st.insert("outbox", obj("to" to u.str("email"), "subject" to "Password reset", "body" to "Your reset code is $code", "app_id" to (b.anyInt("app_id", "appId") ?: r.appId), "created_on" to st.now))
            obj("email" to u.str("email"), "sent" to true)
        }
        s.route("GET", "Config/Login") { r -> App.loginTypes(st, r.appId) }

        s.route("GET", "Client/AppProfile") { r -> Users.account(st, r.me(), r.appId) }
        s.route("PUT", "Client/AppProfile") { r ->
            val u = r.me(); val b = r.jo
            b.anyStr("email")?.let { e -> if (Users.byEmail(st, e)?.let { it.int("id") != u.int("id") } == true) fail(400, "E-mail '$e' is already taken.") }
            listOf("image_name", "cover_image_name").forEach { k -> b.anyStr(k)?.takeIf { it != u.str(k) }?.let { n ->
                if (!Media.exists(st, obj("file_name" to n))) fail(400, "Image $n was not uploaded") } }
            PROFILE_FIELDS.forEach { k -> if (b.has(k)) u.add(k, b.get(k)) }
            Users.account(st, u, r.appId)
        }
        s.route("PUT", "Client/ContactInfo") { r ->
            val u = r.me(); val b = r.jo
            b.entrySet().forEach { (k, v) -> if (k in PROFILE_FIELDS && k != "account_settings") u.add(k, v) }
            Users.account(st, u, r.appId)
        }
        s.route("PUT", "Client/ChangePassword") { r ->
            val u = r.me(); val b = r.jo
            if (!Users.checkPassword(u, b.anyStr("current_password", "old_password"))) fail(400, "The current password is incorrect.")
            val pw = b.anyStr("new_password").orEmpty()
            if (pw.length < 6) fail(400, "The new password must be at least 6 characters long.")
            Users.setPassword(u, pw)
            obj("changed" to true)
        }
        s.route("GET", "Client/Profile/{id}") { r -> Users.profile(st, st.user(r.pInt("id"))?.takeIf { !it.bool("_is_staff") } ?: fail(404, "No such user"), r.myId) }

        s.route("GET", "Settings/Device/{id}") { r ->
            st.all("device_settings").firstOrNull { it.str("device_id") == r.p("id") }?.o("settings")
                ?: App.defaultSettings(st, r.appId)
        }
        s.route("PUT", "Settings/Device/{id}") { r ->
            val b = r.jo
            b.get("currency_id")?.let { c -> if (App.config(st, r.appId).objs("currencies").none { it.int("id") == c.asInt }) fail(400, "Unknown currency ${c.asInt}") }
            st.remove("device_settings") { it.str("device_id") == r.p("id") }
            st.insert("device_settings", obj("device_id" to r.p("id"), "settings" to b, "user_id" to r.myId))
            r.user?.set("account_settings", b)
            b
        }

        // ---- wishes ----
        s.route("GET", "Wish") { r -> wishes(st, r.me()).mapNotNull { w -> st.find("products", w.int("product_id"))?.let { ShopRoutes.productOut(st, it, r.myId) } } }
        s.route("GET", "Wish/Paginated") { r ->
            val currency = Users.settings(st, r.me(), r.appId).int("currency_id")
            page(wishes(st, r.me()).mapNotNull { w -> st.find("products", w.int("product_id"))?.let { wishOut(w, it, currency) } }, r.qInt("wishId"), r.qInt("count"), "wish_id")
        }
        s.route("POST", "Wish") { r ->
            val u = r.me()
            val p = st.get("products", r.jo.anyInt("productId", "product_id"), "product")
            wishes(st, u).firstOrNull { it.int("product_id") == p.int("id") }
                ?: st.insert("wishes", obj("product_id" to p.int("id"), "_user_id" to u.int("id"), "created_on" to st.now))
        }
        s.route("DELETE", "Wish/{id}") { r ->
            val uid = r.me().int("id"); val pid = r.pInt("id")
            if (st.remove("wishes") { it.int("_user_id") == uid && (it.int("product_id") == pid) } == 0) fail(404, "This product is not in the wish list")
            obj("product_id" to pid, "deleted" to true)
        }

        // ---- history ----
        s.route("GET", "Purchase/MyPurchases") { r ->
            val uid = r.me().int("id")
            page(st.all("purchases").filter { it.int("_user_id") == uid }.sortedByDescending { it.int("id") }.map { ShopRoutes.purchaseOut(st, it) }, r.qInt("purchaseId"), r.qInt("count"))
        }
        s.route("GET", "Purchase/{purchaseId}") { r ->
            val p = st.get("purchases", r.pInt("purchaseId"), "purchase")
            if (p.int("_user_id") != r.me().int("id")) fail(404, "No purchase with id ${p.int("id")}")
            ShopRoutes.purchaseOut(st, p)
        }
        s.route("GET", "v2/bookings/Profile") { r ->
            val uid = r.me().int("id")
            page(st.all("bookings").filter { it.int("_user_id") == uid }.sortedByDescending { it.int("id") }.map { BookingRoutes.appointmentOut(st, it, r.appId) }, r.qInt("bookingInfoId"), r.qInt("count"), "booking_info_id")
        }
        s.route("GET", "v2/bookings/{bookingInfoId}") { r ->
            val b = st.get("bookings", r.params["bookingInfoId"]?.toIntOrNull() ?: fail(404, "No such booking"), "booking")
            if (b.int("_user_id") != r.me().int("id")) fail(404, "No booking with id ${b.int("id")}")
            BookingRoutes.appointmentOut(st, b, r.appId)
        }
    }

    /** The provider asked for (enabled for the app) and the seeded user linked to it. */
    private fun externalUser(st: Store, r: Req): Pair<String, JsonObject> {
        val provider = r.q("provider") ?: fail(400, "provider is required")
        if (App.loginTypes(st, r.qInt("appId") ?: r.appId).none { it.str("provider").equals(provider, true) && it.bool("is_active") }) fail(400, "Login with $provider is not enabled for this app")
        val link = st.all("external_logins").firstOrNull { it.str("provider").equals(provider, true) } ?: fail(404, "No user is linked to $provider")
        return provider to (st.user(link.int("user_id")) ?: fail(404, "No user is linked to $provider"))
    }

    private fun wishes(st: Store, u: JsonObject) = st.all("wishes").filter { it.int("_user_id") == u.int("id") }.sortedByDescending { it.int("id") }

    /** A wish with its product's prices in [currency] (the user's). */
    private fun wishOut(w: JsonObject, p: JsonObject, currency: Int?) =
        obj("wish_id" to w.int("id"), "product_id" to p.int("id"), "name" to p.str("name"), "files" to p.get("files"),
            "prices" to p.objs("prices").filter { it.int("currency_id") == currency })
}
