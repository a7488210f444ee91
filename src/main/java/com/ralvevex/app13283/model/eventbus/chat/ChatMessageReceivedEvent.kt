package com.ralvevex.app13283.model.eventbus.chat

import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.eventbus.Event

/**
 * Wraps one ChatMessage and is the only class here that implements the Event marker interface.
 */
data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
