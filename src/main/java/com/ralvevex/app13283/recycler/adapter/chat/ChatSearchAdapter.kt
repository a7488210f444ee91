/*
 * Displays chat search results as one mixed list of existing conversations, users to start a
 * conversation with, and at most one delimiter row, each kind with its own template layout and
 * holder. Each row's kind comes from its model's viewType, and a null entry maps to the delimiter.
 * The two non-pagination add methods replace the list, while the pagination methods append to it.
 * Conversation and user holders receive the send-message listener.
 */
package com.ralvevex.app13283.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13283.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13283.recycler.holder.chat.ChatSearchUserViewHolder

import timber.log.Timber

class ChatSearchAdapter(val menuController: MenuController,
                        private val onSendMessageClickListener: OnSendMessageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable because null marks the delimiter; getItemViewType relies on this.
     */
    private val chatSearchModels: MutableList<BaseChatSearchModel?> = mutableListOf()

    companion object {
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        with(chatSearchModels) {
            clear()
            addAll(chatConversations)
        }
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        with(chatSearchModels) {
            clear()
            addAll(userConversations)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends without clearing, so a delimiter added earlier stays in place and the new users
     * follow it.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        with(chatSearchModels) {
            addAll(userConversationModels)
        }
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    // A null entry stands for the delimiter row
    fun addDelimeter() {
        Timber.d("addDelimeter")
        // Only one delimiter is ever added; a second call finds the existing null and does
        // nothing. No notify is sent here, so the row appears only after the next notify call.
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                return with(LayoutInflater.from(parent.context)) {
                    ChatSearchConversationViewHolder(inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false), menuController, onSendMessageClickListener)
                }
            }
            USER_VIEW_TYPE -> {
                return with(LayoutInflater.from(parent.context)) {
                    ChatSearchUserViewHolder(inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false), menuController, onSendMessageClickListener)
                }
            }
            DELIMETER_VIEW_TYPE -> {
                return with(LayoutInflater.from(parent.context)) {
                    ChatSearchDelimeterViewHolder(inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false))
                }
            }
            else -> {
                // A model whose viewType is anything other than 0, 1 or 2 ends up here.
                throw IllegalArgumentException("View type not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Delimiter rows match neither branch and have nothing to bind.
        when (holder.itemViewType) {
            CONVERSATION_VIEW_TYPE -> {
                (holder as ChatSearchConversationViewHolder).bind(chatSearchModels[position] as ChatConversationModel)
            }

            USER_VIEW_TYPE -> {
                (holder as ChatSearchUserViewHolder).bind(chatSearchModels[position] as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a null entry yields 2 and gets the delimiter holder, while a model
        // reporting 1 gets the user holder.
        return chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return chatSearchModels.size
    }

    /**
     * Passed to the conversation and user holders when they are created.
     */
    interface OnSendMessageClickListener {

        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)

        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }
}
