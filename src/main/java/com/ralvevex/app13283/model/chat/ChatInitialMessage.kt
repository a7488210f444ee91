package com.ralvevex.app13283.model.chat

import android.os.Parcelable
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message sent automatically once a chat room opens (e.g. a question about a product).
 */
@Parcelize
data class ChatInitialMessage(
        val body: String,
        var attachment: ServerAttachment? = null
) : Parcelable
