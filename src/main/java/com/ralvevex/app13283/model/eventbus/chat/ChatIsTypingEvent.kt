package com.ralvevex.app13283.model.eventbus.chat

import com.ralvevex.app13283.model.chat.ChatIsTypingModel

/**
 * Wraps a single ChatIsTypingModel, so its value equality relies on that model's equals.
 */
data class ChatIsTypingEvent(val isTypingModel: ChatIsTypingModel)
