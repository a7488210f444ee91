/*
 * Adds a map picture to the base location row: after the base bind, it loads an image from the
 * location's map link, or shows the placeholder when there is no link.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.getGoogleMapLink

/**
 * Blueberry theme: a map picture of the place above the address, as for the user's own locations.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        val mapLink = model.location?.getGoogleMapLink()
        if (mapLink != null) {
            menuController.imageDownloader.downloadSimpleImage(mapLink, R.drawable.image_placeholder, mapIv)
        } else {
            // Setting the placeholder here clears the map that a previous message left in this
            // reused holder.
            mapIv.setImageResource(R.drawable.image_placeholder)
        }
    }
}
