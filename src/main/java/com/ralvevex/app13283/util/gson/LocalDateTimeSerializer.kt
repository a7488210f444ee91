/*
 * Lets Gson read and write Joda LocalDateTime as a JSON string. Writing uses toString, reading
 * uses the ISO date-time parser, and text the parser rejects becomes a JsonParseException.
 */
package com.ralvevex.app13283.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * ISO-8601 date-times, e.g. "2019-05-01T10:30:00"; an offset in the text is ignored, the time is
 * taken as written.
 */
class LocalDateTimeSerializer : JsonSerializer<LocalDateTime>, JsonDeserializer<LocalDateTime> {

    /**
     * toString writes milliseconds, e.g. "2019-05-01T10:30:00.000", which deserialize reads back
     * unchanged.
     */
    override fun serialize(src: LocalDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDateTime =
        try {
            // asString throws for a JSON object, and that error is not caught here.
            ISODateTimeFormat.dateTimeParser().parseLocalDateTime(json.asString)
        } catch (e: IllegalArgumentException) {
            throw JsonParseException("not a date-time: $json", e)
        }
}
