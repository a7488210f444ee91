package com.ralvevex.app13283.model.chat.search.newuserconversation

import com.ralvevex.app13283.model.chat.search.BaseChatSearchModel

/**
 * A client found by search, with whom no conversation exists yet.
 */
data class NewUserConversationModel(
        val id: Int,
        val firstName: String?,
        val lastName: String?,
        val imageName: String?
) : BaseChatSearchModel() {
    override val viewType: Int
        get() = 1

    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
