/*
 * Chat history presenter that takes the chat repository and notification handler from the menu
 * controller. A load passes the presenter's coroutine context and the view's two callbacks, so
 * results go straight to the view; chat registration goes to the handler.
 */
package com.ralvevex.app13283.fragment.chat.history

import com.ralvevex.app13283.activity.menu.MenuController

class ChatHistoryPresenter(private val view: ChatHistoryContract.View,
                           menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    private val notificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        chatRepository.getConversations(coroutineContext, view::onConversationsReceived,
                view::onConversationsError)
    }

    override fun registerChat(chatId: String?) {
        // A null id is dropped here, so the handler is never called with one.
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }
}
