/*
 * Plain class that keeps a ChatMessage private and exposes it only through getRetryMessage, which
 * returns the same reference; it has no value equality.
 */
package com.ralvevex.app13283.model.eventbus.chat

import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    fun getRetryMessage(): ChatMessage {
        return messageToRetry
    }
}
