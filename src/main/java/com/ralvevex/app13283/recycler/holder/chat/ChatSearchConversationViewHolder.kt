package com.ralvevex.app13283.recycler.holder.chat

import android.view.View

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.recycler.adapter.chat.ChatSearchAdapter

/**
 * A conversation found by the chat search; it looks like a chat history row, and a tap is handed
 * to the search screen.
 */
class ChatSearchConversationViewHolder(root: View,
                                       menuController: MenuController,
                                       private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : ChatHistoryViewHolder(root, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        listener.onOpenConversationClicked(model)
    }
}
