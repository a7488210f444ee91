/*
 * Binds an incoming chat message with a single image attachment: the owner's avatar, the attached
 * image, the sent time and two tap handlers. Both images go through the controller's
 * imageDownloader, each with its own placeholder drawable. Background styling is left to
 * subclasses, which call this bind (marked CallSuper) either before or after their own styling.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo) as ImageView
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message) as SelectableRoundedImageView
    protected val messageDate: TextView = root.findViewById(R.id.message_date) as TextView

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageName = model.owner.imageName
        menuController.imageDownloader.downloadArtyGeekImage((userLogo), (imageName), (R.drawable.placeholder_user_image))

        val firstAttachment = model.getFirstAttachment()
        // With no attachment, the name passed is null, alongside the image placeholder drawable.
        menuController.imageDownloader.downloadArtyGeekImage((imageView), ((if (firstAttachment == null) null else firstAttachment.fileName)), (R.drawable.image_placeholder))

        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Only CLIENT owners open a profile; taps for other member types do nothing.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType === MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }

        // Tapping the image opens it full screen from this view by file name. A message without a
        // first attachment or file name throws NullPointerException here on the tap rather than at
        // bind time.
        imageView.setOnClickListener {
            val navigationController = menuController.navigationController
            val view = imageView
            val firstAttachment = model.getFirstAttachment()
            navigationController.goImageFullScreen(view, firstAttachment!!.fileName ?: throw NullPointerException())
        }
    }
}
