package com.ralvevex.app13283.model.chat

import com.google.gson.annotations.SerializedName

/**
 * SIMPLE carries text and/or attachments, LOCATION a shared location.
 */
enum class MessageType {
    @SerializedName("0") SIMPLE,
    @SerializedName("1") LOCATION
}
