/*
 * Wraps a single conversation id that may be null.
 */
package com.ralvevex.app13283.model.chat

data class ConversationId(val conversationId: String?)
