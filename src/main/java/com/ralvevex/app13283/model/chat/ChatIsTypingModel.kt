/*
 * Carries only a conversation id, which may be null.
 */
package com.ralvevex.app13283.model.chat

data class ChatIsTypingModel(val conversationId: String?)
