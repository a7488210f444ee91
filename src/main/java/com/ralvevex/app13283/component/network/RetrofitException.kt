package com.ralvevex.app13283.component.network

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.eventbus.ShowBlockScreenEvent
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

/**
 * A failed request as the screens show it. The backend names its errors with codes such as
 * ERROR_COUPON_CODE_IS_INVALID in the "message" of its error body; errorId is the string resource
 * of that name when the app has one, errorMsg the server's text (or the failure's own message when
 * no answer came). code is the HTTP status, null when no answer came.
 */
class RetrofitException private constructor(
    val code: Int?,
    val errorId: Int?,
    val errorMsg: String?,
    cause: Throwable
) : RuntimeException(errorMsg, cause) {

    /**
     * The backend answers every call of an app it has stopped with ERROR_APPLICATION_IS_STOPPED;
     * the app then shows the block screen instead of an error.
     */
    val isApplicationStopped: Boolean
        get() = errorMsg == APPLICATION_STOPPED

    companion object {
        const val APPLICATION_STOPPED = "ERROR_APPLICATION_IS_STOPPED"

        private const val ERROR_CODE_PREFIX = "ERROR_"
        private val MESSAGE_KEYS = listOf("message", "error_description", "error")

        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val serverMessage = parseServerMessage(throwable.response()?.errorBody()?.string())
                RetrofitException(throwable.code(), findErrorId(serverMessage), serverMessage, throwable)
            }
            else -> RetrofitException(null, null, throwable.message, throwable)
        }

        /**
         * [from], and the block screen when the server says the app is stopped. Every failed call's
         * handler goes through here, on the main thread.
         */
        fun handle(throwable: Throwable): RetrofitException = from(throwable).also {
            if (it.isApplicationStopped) EventBus.getDefault().post(ShowBlockScreenEvent())
        }

        private fun parseServerMessage(body: String?): String? {
            if (body.isNullOrBlank()) return null
            val json: JsonElement = try {
                JsonParser.parseString(body)
            } catch (e: JsonParseException) {
                return null
            }
            if (json.isJsonPrimitive) return json.asString
            if (!json.isJsonObject) return null
            val fields = json.asJsonObject.entrySet()
            return MESSAGE_KEYS.asSequence()
                .mapNotNull { key -> fields.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value }
                .firstOrNull { it.isJsonPrimitive }
                ?.asString
        }

        private fun findErrorId(serverMessage: String?): Int? {
            if (serverMessage == null || !serverMessage.startsWith(ERROR_CODE_PREFIX)) return null
            return try {
                R.string::class.java.getField(serverMessage).getInt(null)
            } catch (e: NoSuchFieldException) {
                null
            }
        }
    }
}
