package com.ralvevex.app13283.model.eventbus.chat

import com.ralvevex.app13283.model.chat.ChatSeenModel

/**
 * Data class that wraps one ChatSeenModel, so equals and hashCode come from that model.
 */
data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
