/*
 * Declares Retrofit calls for in-app chat: paged conversation search, paged search for new users,
 * the full conversation list and the support conversation. It also covers sending, editing and
 * deleting messages, seen and typing signals, and a conversation's paged message history. Paged
 * calls return PaginationResponse and take an optional cursor that Retrofit omits from the query
 * when it is null. Versioned v2 search and history endpoints sit beside unversioned Chat/App
 * endpoints that return whole lists or single items.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.chat.ChatSeenModel
import com.ralvevex.app13283.model.chat.ConversationId
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    /**
     * search and conversationId are both optional, but count is always sent, so every call states
     * its page size.
     */
    @GET("v2/Chat/App")
    fun getSearchedModels(@Query("search") search: String?,
                          @Query("conversationId") conversationId: String?,
                          @Query("count") count: Int): Deferred<PaginationResponse<ChatConversationModel>>

    /**
     * clientId serves as the optional cursor here, in place of conversationId.
     */
    @GET("v2/Chat/App/Search")
    fun getSearchedNewUser(@Query("search") search: String?,
                           @Query("clientId") clientId: Int?,
                           @Query("count") count: Int): Deferred<PaginationResponse<NewUserConversationModel>>

    /**
     * Unlike getSearchedModels, this call is unpaged and returns every conversation in one list.
     */
    @GET("Chat/App")
    fun conversations(): Deferred<List<ChatConversationModel>>

    @GET("Chat/App/Support")
    fun conversationWithAdmin(): Deferred<ChatConversationModel>

    @POST("Chat/App")
    fun sendMessage(@Body message: ChatCreateMessage): Deferred<ChatMessage>

    /**
     * The whole edited ChatMessage is sent as the body, and a ChatMessage comes back.
     */
    @PUT("Chat/App")
    fun editMessage(@Body message: ChatMessage): Deferred<ChatMessage>

    /**
     * The message id goes in the query string because this DELETE carries no body; a ChatMessage
     * is still returned.
     */
    @DELETE("Chat/App")
    fun deleteMessage(@Query("messageId") messageId: Int): Deferred<ChatMessage>

    @PUT("Chat/Seen")
    fun sendSeen(@Body request: ChatSeenModel): Deferred<ResponseBody>

    @PUT("Chat/IsTyping")
    fun sendIsTyping(@Body request: ConversationId): Deferred<ResponseBody>

    /**
     * conversationId is a String path segment, and a null messageId leaves the cursor out of the
     * query.
     */
    @GET("v2/Chat/App/{conversationId}")
    fun getConversationMessages(@Path("conversationId") conversationId: String,
                                @Query("messageId") messageId: Int?): Deferred<PaginationResponse<ChatMessage>>
}
