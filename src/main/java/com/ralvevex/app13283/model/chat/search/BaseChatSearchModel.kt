package com.ralvevex.app13283.model.chat.search

/**
 * A chat search result row; viewType is 0 for a conversation and 1 for a user to start one with
 * (ChatSearchAdapter's view types).
 */
abstract class BaseChatSearchModel {
    abstract val viewType: Int
}
