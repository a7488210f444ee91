/*
 * Forwards chat operations to ChatApi: sending, editing and deleting messages, loading
 * conversations and message pages, typing and seen signals, and searching conversations or new
 * users. Every method passes the API's Deferred, along with the caller's CoroutineContext,
 * onSuccess, onFailed and the shared TokenErrorHandler, to runAsync, or to runWithoutResultAsync
 * where onSuccess takes no value. Unlike the other repositories here, no method returns a
 * Deferred, so callers always get results through callbacks. No state is kept between calls.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.ChatApi
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.chat.ChatSeenModel
import com.ralvevex.app13283.model.chat.ConversationId
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

class ChatRepository(private val chatApi: ChatApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    fun sendMessage(message: ChatCreateMessage, coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // onSuccess receives the ChatMessage returned by the API, not the ChatCreateMessage that
        // was sent.
        chatApi.sendMessage(message).runAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun editMessage(message: ChatMessage, coroutineContext: CoroutineContext,
                    onSuccess: (ChatMessage) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Takes a whole ChatMessage rather than an id, so the edited content travels inside that
        // object.
        chatApi.editMessage(message).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversations(coroutineContext: CoroutineContext,
                         onSuccess: (List<ChatConversationModel>) -> Unit,
                         onFailed: (Int?, String?) -> Unit) {
        // Takes no arguments; the full list of ChatConversationModel from the API is handed to
        // onSuccess.
        chatApi.conversations().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationMessages(conversationId: String, messageId: Int?,
                                coroutineContext: CoroutineContext,
                                onSuccess: (PaginationResponse<ChatMessage>) -> Unit,
                                onFailed: (Int?, String?) -> Unit) {
        // messageId is nullable and handed to the API unchanged, including when it is null, and
        // the result arrives as a PaginationResponse page of ChatMessage.
        chatApi.getConversationMessages(conversationId, messageId)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendIsTyping(request: ConversationId, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // The typing signal reports only completion, so it uses runWithoutResultAsync with an
        // argument-less onSuccess.
        chatApi.sendIsTyping(request).runWithoutResultAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun sendSeen(request: ChatSeenModel, coroutineContext: CoroutineContext,
                 onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Same pattern as sendIsTyping, but with a ChatSeenModel request object.
        chatApi.sendSeen(request).runWithoutResultAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getChatSearchResult(key: String?, conversationId: String?, count: Int,
                            coroutineContext: CoroutineContext,
                            onSuccess: (PaginationResponse<ChatConversationModel>) -> Unit,
                            onFailed: (Int?, String?) -> Unit) {
        // key and conversationId may be null and are forwarded unchanged; count is passed straight
        // to the API with no bounds check here.
        chatApi.getSearchedModels(key, conversationId, count)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getChatSearchNewUser(key: String?, clientId: Int?, count: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: (PaginationResponse<NewUserConversationModel>) -> Unit,
                             onFailed: (Int?, String?) -> Unit) {
        // Mirrors getChatSearchResult but takes a nullable clientId instead of a conversation id
        // and yields pages of NewUserConversationModel.
        chatApi.getSearchedNewUser(key, clientId, count)
                .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteMessage(messageId: Int, coroutineContext: CoroutineContext,
                      onSuccess: (ChatMessage) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Deleting hands a ChatMessage to onSuccess rather than nothing, so this uses runAsync
        // instead of runWithoutResultAsync.
        chatApi.deleteMessage(messageId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getConversationWithAdmin(coroutineContext: CoroutineContext,
                                 onSuccess: (ChatConversationModel) -> Unit,
                                 onFailed: (Int?, String?) -> Unit) {
        // Takes no ids; the single ChatConversationModel from the API is handed to onSuccess.
        chatApi.conversationWithAdmin().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
