/*
 * Substance-styled location row: on top of the base binding it loads the sender's avatar by image
 * name, with a placeholder, and tints the location icon with the brand color. It adds no
 * listeners, so taps use only the base map and retry handlers.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

class SubstanceMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: MessagesActionCallback)
    : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val locationIcon = root.findViewById<ImageView>(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The avatar is requested again on every bind with the current owner's image name, so a
        // recycled row asks for the right image.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // The icon's current drawable is recolored in place on each bind.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
