/*
 * Renders a chat message sent by another member. bind styles the bubble with the shared background
 * helper and the template's color, then loads the sender's avatar and fills in the body and time.
 * It attaches the avatar tap listener last. All styling, image loading and navigation come from
 * the MenuController passed in. Each bind replaces the avatar listener, so a recycled holder does
 * not keep an earlier message's handler.
 */
package com.ralvevex.app13283.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.getDefaultTime
import com.ralvevex.app13283.util.setupMessageBackground
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible

class SomebodyMessageViewHolder(root: View,
                                private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val messageTv = root.findViewById<TextView>(R.id.message)
    private val messageContainer = root.findViewById<View>(R.id.message_container)
    private val userPhotoCardView = root.findViewById<CardView>(R.id.user_photo_card_view)
    private val messageDate = root.findViewById<TextView>(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // The tint runs after setupMessageBackground, so it applies to whatever background the
        // container holds once that call returns.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // A null or empty body hides the text view, and the text is then left untouched.
        messageTv.setVisible(!model.body.isNullOrEmpty())
        if (messageTv.isVisible)
            messageTv.text = model.body
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            // Only CLIENT owners open a profile; a tap on the avatar of any other member type does
            // nothing.
            if (model.owner.memberType != MemberType.CLIENT)
                return@setOnClickListener
            menuController.navigationController.goProfile(model.owner.id)
        }
    }
}
