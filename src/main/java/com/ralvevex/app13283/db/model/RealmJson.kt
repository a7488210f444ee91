package com.ralvevex.app13283.db.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ralvevex.app13283.util.gson.LocalDateTimeSerializer
import org.joda.time.LocalDateTime

/**
 * Nested model graphs (attachments, cart products, whole posts) are stored as JSON text fields.
 */
internal object RealmJson {
    val gson: Gson = GsonBuilder().registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer()).create()

    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    inline fun <reified T> fromJson(json: String?): T? = json?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }
}
