package com.ralvevex.app13283.model.chat

/**
 * Marks every message of the conversation up to messageId as seen.
 */
data class ChatSeenModel(val conversationId: String, val messageId: Int)
