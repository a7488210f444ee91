package com.ralvevex.app13283.jobs.chat

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13283.harness.AppHarness
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** Another user (ben by default) acting on the backend stand-in over HTTP, as the other device would. */
object ChatBackend {
    /**
     * A single client is reused for every call.
     */
    private val http = OkHttpClient()

    /**
     * Locks the store, which the server also reads, while it finds the user and issues a new
     * token. first() throws for an unknown email.
     */
    fun token(email: String): String = synchronized(AppHarness.store) {
        val st = AppHarness.store
        st.issueToken(st.all("users").first { it.get("email").asString == email }).get("access_token").asString
    }

    fun call(method: String, path: String, body: String?, email: String = "ben@example.com"): JsonObject {
        // The appId header is fixed at 13283 whatever theme the app under test runs.
        val req = Request.Builder().url(AppHarness.baseUrl + path).header("Authorization", "Bearer " + token(email))
            .header("appId", "13283").method(method, body?.let { RequestBody.create(MediaType.get("application/json"), it) }).build()
        http.newCall(req).execute().use { r ->
            check(r.isSuccessful) { "$method $path: ${r.code()}" }
            // The response body must be a JSON object, because arrays and empty bodies fail to
            // parse as one.
            return JsonParser.parseString(r.body()!!.string()).asJsonObject
        }
    }
}
