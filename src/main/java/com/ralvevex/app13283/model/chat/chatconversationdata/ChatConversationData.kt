package com.ralvevex.app13283.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.MemberType
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room is opened with: an existing conversation, or the member (a client by
 * pendingUserId, or the business) a new one is to be started with.
 */
@Parcelize
data class ChatConversationData(
        var conversationId: String? = null,
        val title: String = "",
        val pendingUserId: Int? = null,
        val pendingUserType: MemberType? = null,
        var initialMessage: ChatInitialMessage? = null
) : Parcelable
