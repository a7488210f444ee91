/*
 * Extends the base file row: after the base bind has styled the bubble, it paints the file icon
 * and the file name in the MenuController's brand colour.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

/**
 * Blueberry theme: on the white bubble the file icon and name take the brand colour.
 */
class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    private val fileIcon: ImageView = root.findViewById(R.id.icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // mutate gives this icon its own drawable state, so the tint does not recolour other views
        // that share the same drawable resource.
        fileIcon.drawable.mutate().colorizeDrawable(menuController.brandColor)
        fileNameTv.setTextColor(menuController.brandColor)
    }
}
