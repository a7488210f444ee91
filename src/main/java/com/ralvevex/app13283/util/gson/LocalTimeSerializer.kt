/*
 * Lets Gson read and write Joda LocalTime as a JSON string. Writing uses toString, reading uses
 * the ISO time parser, and text it rejects becomes a JsonParseException.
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
import org.joda.time.LocalTime
import org.joda.time.format.ISODateTimeFormat

/**
 * ISO-8601 times of day, e.g. "10:30:00".
 */
class LocalTimeSerializer : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

    /**
     * toString writes milliseconds, e.g. "10:30:00.000".
     */
    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.toString())

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime =
        try {
            // timeParser also takes shorter forms such as "10:30", an optional leading T and an
            // offset, which parseLocalTime drops.
            ISODateTimeFormat.timeParser().parseLocalTime(json.asString)
        } catch (e: IllegalArgumentException) {
            throw JsonParseException("not a time: $json", e)
        }
}
