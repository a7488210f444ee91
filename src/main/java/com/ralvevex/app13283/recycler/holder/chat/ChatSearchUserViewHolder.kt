/*
 * Shows a searched user's full name and avatar, with the user-image placeholder drawable passed to
 * the downloader. A tap hands the user model to the search listener's onCreateConversationClicked.
 */
package com.ralvevex.app13283.recycler.holder.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.recycler.adapter.chat.ChatSearchAdapter

/**
 * A user found by the chat search with whom no conversation exists yet; a tap starts one.
 */
class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val listener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)

    fun bind(model: NewUserConversationModel) {
        userName.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.imageName, R.drawable.placeholder_user_image)
        // Set again on every bind, so a recycled row reports the user it currently shows, not the
        // one it showed before.
        itemView.setOnClickListener { listener.onCreateConversationClicked(model) }
    }
}
