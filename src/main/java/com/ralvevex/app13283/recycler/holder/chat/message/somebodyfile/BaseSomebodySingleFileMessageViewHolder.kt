/*
 * Fills a recycled chat-list row for a file message sent by another member. bind styles the bubble
 * through setupMessageBackground, tints its background with the template's colour for other
 * members' messages, loads the sender's avatar, writes the first attachment's display name and the
 * message time, and then replaces both click listeners. Because a holder is reused for other rows,
 * each bind sets every one of these views again. The file name is written even when it is null, so
 * a reused row does not keep the name from the message it showed before. Tapping the avatar or the
 * bubble acts only on the message from the latest bind.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.util.downloadUrl
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.fileUrl
import com.ralvevex.app13283.util.getDefaultTime
import com.ralvevex.app13283.util.setupMessageBackground

/**
 * Base holder for a file message from another member: their avatar, the file's name and the time.
 * A tap on the bubble downloads the file. Subclasses must call super.bind first.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    /**
     * Nullable because findViewById returns null when the layout has no such card;
     * setupMessageBackground receives it either way.
     */
    private val userPhotoCardView: CardView? = root.findViewById(R.id.user_photo_card_view)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // Tints whatever background setupMessageBackground left on the container, so these two
        // calls must stay in this order.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        fileNameTv.text = model.getFirstAttachment()?.displayName
        messageDate.text = getDefaultTime(model.createdOn)
        // Set last and on every bind, so a reused holder's taps act on this message rather than
        // the one it showed before.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members open a profile; a tap on any other member's avatar does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        messageContainer.setOnClickListener {
            // A message without a stored file has nothing to download
            val attachment = model.getFirstAttachment() ?: return@setOnClickListener
            // Both the attachment and its stored fileName are required. displayName only names the
            // download and may be null, in which case downloadUrl names the file after the url's
            // last segment.
            val fileName = attachment.fileName ?: return@setOnClickListener
            downloadUrl(menuController, attachment.displayName, fileName.fileUrl())
        }
    }
}
