/*
 * Lists chat conversations, inflating each row from the layout named by the current main template.
 * addAll replaces the whole list and redraws everything. When a row is rebound with payloads, only
 * ChatMessageReceivedEvent payloads are applied, through receiveNewMessage, and there is no full
 * rebind. Without payloads the row is bound from scratch.
 */
package com.ralvevex.app13283.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the live backing list, not a copy, so changes made through it send no notify calls.
     */
    val conversations: ArrayList<ChatConversationModel>
        get() = items

    fun addAll(conversationModels: List<ChatConversationModel>) {
        with(items) {
            clear()
            addAll(conversationModels)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        return ChatHistoryViewHolder(LayoutInflater.from(parent.context).inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false), menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: MutableList<Any?>) {
        if (events.isNotEmpty()) {
            // Payloads of other types are ignored; several queued events are applied in order.
            events.filterIsInstance<ChatMessageReceivedEvent>().forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
