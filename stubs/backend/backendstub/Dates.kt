// Stand-in for the app's backend server: date formats (ISO local date-times in UTC, epoch millis)
// and the seed's relative dates ("@day+3T18:00" -> ISO, "@ms:day+3T18:00" -> epoch millis).
package backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object Dates {
    private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    fun iso(ms: Long): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC).format(ISO)
    fun iso(t: LocalDateTime): String = t.format(ISO)
    fun http(ms: Long): String = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC))
    fun ms(t: LocalDateTime): Long = t.toInstant(ZoneOffset.UTC).toEpochMilli()
    fun ldt(ms: Long): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneOffset.UTC)

    /** Reads an ISO date/date-time (zone ignored) or epoch millis. */
    fun parse(e: JsonElement?): LocalDateTime? {
        if (e == null || e.isJsonNull || !e.isJsonPrimitive) return null
        val p = e.asJsonPrimitive
        if (p.isNumber) return ldt(p.asLong)
        val s = p.asString.trim()
        s.toLongOrNull()?.let { return ldt(it) }
        return try {
            val core = s.replace(' ', 'T').let { if (it.length > 10) it.replace(Regex("(Z|[+-]\\d\\d:?\\d\\d)$"), "") else it }
            if (core.length <= 10) LocalDate.parse(core).atStartOfDay() else LocalDateTime.parse(core)
        } catch (x: Exception) { null }
    }

    /** Replaces relative seed dates in place. */
    fun resolve(e: JsonElement, base: LocalDate = LocalDate.now(ZoneOffset.UTC)): JsonElement = when {
        e.isJsonObject -> e.asJsonObject.also { o -> o.entrySet().toList().forEach { (k, v) -> o.add(k, resolve(v, base)) } }
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(resolve(it, base)) } }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.startsWith("@") -> relative(e.asString, base)
        else -> e
    }

    private val REL = Regex("@(ms:)?day([+-]\\d+)?(?:T(\\d\\d):(\\d\\d))?")
    private fun relative(s: String, base: LocalDate): JsonElement {
        val m = REL.matchEntire(s) ?: return JsonPrimitive(s)
        val (ms, d, h, mi) = m.destructured
        val t = base.plusDays(d.ifEmpty { "0" }.toLong()).atTime(LocalTime.of(h.ifEmpty { "0" }.toInt(), mi.ifEmpty { "0" }.toInt()))
        return if (ms.isNotEmpty()) JsonPrimitive(ms(t)) else JsonPrimitive(iso(t))
    }
}

fun JsonObject.date(k: String): LocalDateTime? = Dates.parse(get(k))
