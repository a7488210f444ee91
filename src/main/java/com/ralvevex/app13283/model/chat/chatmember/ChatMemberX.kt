package com.ralvevex.app13283.model.chat.chatmember

import com.ralvevex.app13283.model.chat.MemberType

/**
 * Builds a member known only by id and type, e.g. the local user of a message not yet sent.
 */
fun ChatMember(id: Int, memberType: MemberType): ChatMember = ChatMember().apply {
    this.id = id
    this.memberType = memberType
}

/**
 * First and last name joined by a space; a missing part is left out.
 */
val ChatMember.fullName: String
    get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
