package com.ralvevex.app13283.model.account.userprofilemodel

import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel

/**
 * Another client's public profile; conversation is the chat already held with them, if any.
 */
data class UserProfile(
        val id: Int,
        val firstName: String?,
        val lastName: String?,
        val imageName: String?,
        val conversation: ChatConversationModel?
)
