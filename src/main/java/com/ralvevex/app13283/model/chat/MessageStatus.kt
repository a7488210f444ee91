package com.ralvevex.app13283.model.chat

import com.google.gson.annotations.SerializedName

/**
 * NOT_SENT is local only: a message whose sending failed and waits for a retry.
 */
enum class MessageStatus {
    @SerializedName("-1") NOT_SENT,
    @SerializedName("0") SENT,
    @SerializedName("1") SEEN
}
