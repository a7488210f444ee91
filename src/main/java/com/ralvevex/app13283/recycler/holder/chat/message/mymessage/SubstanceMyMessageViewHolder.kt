/*
 * Substance-styled own-message row: it adds the sender's avatar and an edit menu view whose
 * visibility follows the isSelected flag passed to bind. Tapping the text or the row asks the
 * callback to select this row, or to clear the selection when the edit view is already showing, so
 * repeated taps toggle selection. The tap handler never shows the edit view itself; only bind
 * does.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter.MessagesActionCallback
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: MessagesActionCallback)
    : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv = root.findViewById<ImageView>(R.id.user_logo)
    private val editMessageBtn = root.findViewById<SubstanceMenuView>(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.owner.imageName, R.drawable.placeholder_user_image)

        // Text and icon are set on every bind along with visibility, so the menu view is fully
        // configured whichever row it was recycled from.
        editMessageBtn.setVisible(isSelected)
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        messageTv.setOnClickListener { selectMessage() }
        // Both the text view and the root get the handler because a view with its own click
        // listener consumes the tap, so the root would not receive taps on the text.
        root.setOnClickListener { selectMessage() }

        editMessageBtn.setOnClickListener {
            // Hidden at once, before the callback, so it does not stay on screen while editing
            // starts; the selection index is not cleared here.
            editMessageBtn.setVisible(false)
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    private fun selectMessage() {
        // Example: with the edit view visible (row selected), NO_POSITION is sent to clear the
        // selection; with it hidden, this row's current position is sent to select it.
        val selectedIndex = if (editMessageBtn.isVisible()) RecyclerView.NO_POSITION else adapterPosition
        onMessageItemClicked.selectMessage(selectedIndex)
    }
}
