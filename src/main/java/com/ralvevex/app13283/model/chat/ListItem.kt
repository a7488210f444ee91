package com.ralvevex.app13283.model.chat

/**
 * A row of the chat room list: a message or a date header.
 */
interface ListItem {
    val type: Int

    companion object {
        const val TYPE_DATE = 0
        const val TYPE_MESSAGE = 1
    }
}
