// Stand-in for the app's backend server: the in-memory state, seeded from seed.json
// (collections of JSON documents keyed with the app's snake_case names), users and tokens.
package backendstub

import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

class Store(seed: JsonObject) {
    lateinit var server: BackendServer
    /** App id used when a request carries no appId header. */
    var defaultAppId: Int = seed.int("default_app_id") ?: 13283
    /** When set, app config and menu config of this app id are served whatever id is asked for. */
    var servedAppId: Int? = System.getProperty("backend.app")?.toIntOrNull()
    /** App ids the owner has stopped: every call of such an app is refused with ERROR_APPLICATION_IS_STOPPED. */
    val stoppedAppIds: MutableSet<Int> = System.getProperty("backend.stopped").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toMutableSet()
    /** Access-token lifetime in seconds. */
    var tokenTtlSeconds: Long = System.getProperty("backend.tokenTtl")?.toLongOrNull() ?: 86400
    val db: JsonObject = Dates.resolve(seed.deepCopy()).asJsonObject
    private var lastId = 0
    private val tokens = HashMap<String, Triple<Int, Long, String>>()     // access token -> (user id, expiry millis, refresh token)
    private val refresh = HashMap<String, Int>()                // refresh token -> user id

    /** File names the seed refers to (served as generated media). */
    val seedFiles = HashSet<String>()

    init {
        // an app entry with "_extends": <app id> takes the other entry's values it does not set itself
        fun merge(base: JsonObject, over: JsonObject): JsonObject = base.deepCopy().also { out ->
            over.entrySet().forEach { (k, v) -> val b = out.get(k); out.add(k, if (v.isJsonObject && b != null && b.isJsonObject) merge(b.asJsonObject, v.asJsonObject) else v) }
        }
        val apps = db.a("apps")
        for (i in 0 until apps.size()) {
            val a = apps[i].asJsonObject
            val base = a.int("_extends")?.let { id -> apps.objs().firstOrNull { it.int("_app_id") == id && it.int("_extends") == null } }
            if (base != null) apps.set(i, merge(base, a).also { it.remove("_extends") })
        }
        fun walk(e: com.google.gson.JsonElement) {
            when {
                e.isJsonObject -> e.asJsonObject.entrySet().forEach { walk(it.value) }
                e.isJsonArray -> e.asJsonArray.forEach { walk(it) }
                e.isJsonPrimitive && e.asJsonPrimitive.isString -> e.asString.takeIf { FILE.matches(it) }?.let { seedFiles.add(it) }
            }
        }
        walk(db)
        db.entrySet().forEach { (_, v) -> if (v.isJsonArray) v.asJsonArray.objs().forEach { o -> o.int("id")?.let { lastId = maxOf(lastId, it) } } }
        lastId = maxOf(lastId, 1000)
    }

    fun nextId(): Int = ++lastId

    /** Puts the server's base URL where the seed says "{base}". */
    fun resolveBase(url: String) {
        fun fix(e: com.google.gson.JsonElement): com.google.gson.JsonElement = when {
            e.isJsonObject -> e.also { o -> o.asJsonObject.entrySet().forEach { it.setValue(fix(it.value)) } }
            e.isJsonArray -> e.also { a -> val arr = a.asJsonArray; for (i in 0 until arr.size()) arr.set(i, fix(arr[i])) }
            e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.contains("{base}") -> com.google.gson.JsonPrimitive(e.asString.replace("{base}", url))
            else -> e
        }
        fix(db)
    }
    fun list(name: String): com.google.gson.JsonArray = db.a(name)
    fun all(name: String): List<JsonObject> = db.objs(name)
    fun find(name: String, id: Int?): JsonObject? = id?.let { i -> all(name).firstOrNull { it.int("id") == i } }
    fun get(name: String, id: Int?, what: String = name): JsonObject = find(name, id) ?: fail(404, "No $what with id $id")
    fun insert(name: String, o: JsonObject): JsonObject {
        if (!o.has("id")) o.set("id", nextId())
        list(name).add(o)
        return o
    }
    fun remove(name: String, pred: (JsonObject) -> Boolean): Int {
        val a = list(name); var n = 0
        for (i in a.size() - 1 downTo 0) if (a[i].isJsonObject && pred(a[i].asJsonObject)) { a.remove(i); n++ }
        return n
    }
    val now: Long get() = System.currentTimeMillis()

    // ---- users and tokens ----
    fun user(id: Int?): JsonObject? = find("users", id)
    fun userByToken(token: String?): JsonObject? {
        val (uid, exp) = tokens[token ?: return null] ?: return null
        return if (exp < now) null else user(uid)
    }
    fun issueToken(u: JsonObject): JsonObject {
        val access = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
        val ref = UUID.randomUUID().toString().replace("-", "")
        tokens[access] = Triple(u.int("id")!!, now + tokenTtlSeconds * 1000, ref)
        refresh[ref] = u.int("id")!!
        return obj("access_token" to access, "token_type" to "bearer", "expires_in" to tokenTtlSeconds,
            "refresh_token" to ref, "user_name" to u.str("email"), "user_id" to u.int("id"),
            ".issued" to Dates.http(now), ".expires" to Dates.http(now + tokenTtlSeconds * 1000))
    }
    fun refreshToken(ref: String?): JsonObject {
        val uid = refresh.remove(ref ?: fail(400, "refresh token is required")) ?: fail(401, "invalid_grant: the refresh token is invalid or was already used")
        return issueToken(user(uid) ?: fail(401, "invalid_grant"))
    }
    /** Ends the session of an access token (it and its refresh token stop working). */
    fun revoke(access: String?) { tokens.remove(access)?.let { refresh.remove(it.third) } }
    /** Makes every issued access token stale, as if its lifetime were over (refresh tokens stay). */
    fun expireAccessTokens() { tokens.replaceAll { _, v -> Triple(v.first, 0L, v.third) } }

    companion object {
        /** The folder of the seed file, where seed media that can't be generated (clip.mp4) lie. */
        var seedDir: File? = null
        private val FILE = Regex("[\\w.-]+\\.(png|jpe?g|gif|webp|mp4|mp3|m4a|pdf|txt|docx?)", RegexOption.IGNORE_CASE)
        fun fromSeed(): Store {
            System.getProperty("backend.seed")?.let { seedDir = File(it).absoluteFile.parentFile; return Store(parse(File(it).readText()).asJsonObject) }
            Store::class.java.getResourceAsStream("/backendstub/seed.json")?.use { return Store(parse(it.reader().readText()).asJsonObject) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/backend/backendstub/seed.json")
                if (f.isFile) { seedDir = f.parentFile; return Store(parse(f.readText()).asJsonObject) }
                dir = dir.parentFile
            }
            error("seed.json not found: set -Dbackend.seed=/path/to/seed.json")
        }
    }
}

/** Cursor pages: items after the one whose id is [lastId] (list order), at most [count]. */
fun page(items: List<JsonObject>, lastId: Int?, count: Int?, idKey: String = "id"): JsonObject {
    val size = (count ?: 10).coerceIn(1, 100)
    val desc = items.size > 1 && (items.first().int(idKey) ?: 0) > (items.last().int(idKey) ?: 0)
    val start = if (lastId == null) 0 else items.indexOfFirst { it.int(idKey) == lastId }.let { i ->
        if (i >= 0) i + 1 else items.indexOfFirst { val v = it.int(idKey) ?: 0; if (desc) v < lastId else v > lastId }.let { if (it < 0) items.size else it } }
    val data = items.drop(start).take(size)
    return obj("data" to data, "is_last" to (start + data.size >= items.size))
}
