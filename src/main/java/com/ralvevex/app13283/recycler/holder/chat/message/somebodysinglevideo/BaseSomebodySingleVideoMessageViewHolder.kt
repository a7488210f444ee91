/*
 * Binds another member's chat message that carries a single video into a RecyclerView row, showing
 * the owner's avatar, the first attachment's thumbnail and the formatted creation time. Subclasses
 * override bind to style the preview, and @CallSuper requires them to call this base bind, which
 * ends by attaching click listeners. Clicking the avatar opens the owner's profile only for CLIENT
 * members. Clicking the thumbnail opens the video full screen from the same first attachment.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(
    root: View,
    protected val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    /**
     * Views are looked up once at construction and reused each time the holder is recycled for
     * another message.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageName = model.getOwner().getImageName()
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, imageName, R.drawable.placeholder_user_image)

        val imageAttachment = model.getFirstAttachment()
        menuController.imageDownloader.downloadArtyGeekImage(imageMessage, imageAttachment?.thumbnail, R.drawable.image_placeholder)
        messageDate.text = getDefaultTime(model.getCreatedOn())

        // Listeners are set on every bind because setOnClickListener replaces the previous
        // listener, so a click always acts on the message bound last and not on an earlier one.
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.getOwner()
            if (owner.getMemberType() === MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.getId())
            }
        }
        imageMessage.setOnClickListener {
            // The attachment is read again when the click happens. A message without attachments
            // makes the click do nothing.
            val messageVideo = model.getFirstAttachment() ?: return@setOnClickListener
            menuController.navigationController.goVideoFullScreen(imageMessage, messageVideo.thumbnail, messageVideo.fileName)
        }
    }
}
