// Stand-in for the app's backend server: small JSON helpers over Gson trees.
package backendstub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

class HttpError(val code: Int, message: String) : RuntimeException(message)

fun fail(code: Int, msg: String): Nothing = throw HttpError(code, msg)

fun parse(text: String): JsonElement = if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text)

fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), el(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(el(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().also { o -> kv.forEach { o.add(it.first, el(it.second)) } }

fun JsonObject.set(k: String, v: Any?): JsonObject { add(k, el(v)); return this }

private fun JsonObject.prim(k: String): JsonPrimitive? = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

fun JsonObject.str(k: String): String? = prim(k)?.asString
fun JsonObject.int(k: String): Int? = prim(k)?.let { p -> if (p.isNumber) p.asInt else p.asString.toDoubleOrNull()?.toInt() }
fun JsonObject.long(k: String): Long? = prim(k)?.let { p -> if (p.isNumber) p.asLong else p.asString.toDoubleOrNull()?.toLong() }
fun JsonObject.dbl(k: String): Double? = prim(k)?.let { p -> if (p.isNumber) p.asDouble else p.asString.toDoubleOrNull() }
fun JsonObject.bool(k: String): Boolean = prim(k)?.let { p -> if (p.isBoolean) p.asBoolean else p.asString.equals("true", true) } ?: false
fun JsonObject.o(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.a(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }
fun JsonObject.objs(k: String): List<JsonObject> = a(k).filter { it.isJsonObject }.map { it.asJsonObject }
fun JsonArray.objs(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }
fun JsonArray.ints(): List<Int> = mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { if (it.isNumber) it.asInt else it.asString.toIntOrNull() } }

/** First of the given keys present with a non-null value (request bodies come in several spellings). */
fun JsonObject.any(vararg keys: String): JsonElement? = keys.asSequence().mapNotNull { get(it) }.firstOrNull { !it.isJsonNull }
fun JsonObject.anyStr(vararg keys: String): String? = any(*keys)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.anyInt(vararg keys: String): Int? = anyStr(*keys)?.toDoubleOrNull()?.toInt()

fun JsonObject.copy(): JsonObject = deepCopy()

/** Copy without [keys]. */
fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().also { c -> keys.forEach { c.remove(it) } }

/** Drops the store's internal keys (those starting with "_") from a tree. */
fun strip(e: JsonElement): JsonElement {
    if (e.isJsonObject) e.asJsonObject.entrySet().removeIf { it.key.startsWith("_") }.also { e.asJsonObject.entrySet().forEach { strip(it.value) } }
    else if (e.isJsonArray) e.asJsonArray.forEach { strip(it) }
    return e
}
