package com.ralvevex.app13283.model.chat.chatconversationdata

import com.ralvevex.app13283.model.account.usermodel.User
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmember.ChatMember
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
 * The member a conversation is with: the server may list the user among the members too, so the
 * first member that is not the user, else the first one.
 */
fun ChatConversationModel.otherMember(userId: Int?): ChatMember? {
    val members = members.orEmpty()
    return members.firstOrNull { it.id != userId } ?: members.firstOrNull()
}

/**
 * A conversation with the business is titled adminName; otherwise it takes the other member's
 * name.
 */
fun ChatConversationModel.title(userId: Int?, adminName: String): String {
    val member = otherMember(userId)
    return if (member?.memberType == MemberType.ADMIN) adminName else member?.fullName.orEmpty()
}

fun existedChatRoomWithUser(conversation: ChatConversationModel, adminName: String, userId: Int?) =
        ChatConversationData(conversationId = conversation.id, title = conversation.title(userId, adminName))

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
