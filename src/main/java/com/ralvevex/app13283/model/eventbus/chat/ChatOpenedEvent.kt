package com.ralvevex.app13283.model.eventbus.chat

/**
 * Carries a nullable conversation id, so anything reading it must handle null.
 */
data class ChatOpenedEvent(val conversationId: String?)
