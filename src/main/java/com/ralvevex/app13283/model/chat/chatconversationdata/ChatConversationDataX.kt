package com.ralvevex.app13283.model.chat.chatconversationdata

import com.ralvevex.app13283.model.account.usermodel.User
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmember.fullName
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel

val ChatConversationData.hasConversationId: Boolean
    get() = !conversationId.isNullOrEmpty()

val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != null

fun ChatConversationData.isPendingUserAdmin(): Boolean = pendingUserType == MemberType.ADMIN

fun chatRoomWithAdmin(adminName: String, initialMessage: ChatInitialMessage?) = ChatConversationData(
        title = adminName,
        pendingUserType = MemberType.ADMIN,
        initialMessage = initialMessage
)

/**
 * A conversation with the business is titled adminName; otherwise it takes the other member's
 * name.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, adminName: String): ChatConversationData {
    val members = conversation.members.orEmpty()
    val title = if (members.any { it.memberType == MemberType.ADMIN }) adminName
    else members.firstOrNull()?.fullName.orEmpty()
    return ChatConversationData(conversationId = conversation.id, title = title)
}

fun initialChatRoomWithUser(user: NewUserConversationModel) = ChatConversationData(
        title = user.fullName,
        pendingUserId = user.id,
        pendingUserType = MemberType.CLIENT
)

fun initialChatRoomWithUser(user: User) = ChatConversationData(
        title = user.userName,
        pendingUserId = user.id,
        pendingUserType = MemberType.CLIENT
)
