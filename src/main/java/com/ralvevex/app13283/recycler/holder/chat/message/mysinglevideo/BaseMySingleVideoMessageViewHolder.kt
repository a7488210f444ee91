/*
 * Binds one outgoing video message into a recycler row. bind switches the loading indicator, then
 * loads or clears the thumbnail, then sets the status text and retry button through
 * ChatMessageStatusHelper, and calls setListeners last. Subclasses extend both bind and
 * setListeners, and @CallSuper makes them call the base versions. Because setListeners runs at the
 * end of bind, every rebind replaces the click handlers with ones that capture the new model.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) :
        RecyclerView.ViewHolder(root) {

    companion object {
        /**
         * Indices of the ViewFlipper children: child 0 is the play overlay and child 1 is the
         * loading indicator, chosen by isUploading in bind.
         */
        private val PLAY_CHILD = 0
        private val LOADING_CHILD = 1
    }

    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)
    private val loadingVf = root.findViewById<ViewFlipper>(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD
        // The first attachment's thumbnail is downloaded only when the message has attachments but
        // no attachmentModel. Every other case clears the image, so a recycled row does not keep
        // the previous message's picture.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader.downloadArtyGeekImage(
                messageIv, model.getFirstAttachment()?.thumbnail,
                R.drawable.image_placeholder
            )
        } else {
            messageIv.setImageDrawable(null)
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // A YouTube first attachment is opened with an ACTION_VIEW intent built from its
            // fileName, started from the date view's context.
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.getFirstAttachment()?.fileName))
                messageDateTv.context.startActivity(intent)
            } else {
                // Other videos play full screen from fileName, falling back to url; with neither
                // set, the click is ignored.
                menuController.navigationController.goVideoFullScreen(
                    messageIv,
                    model.getFirstAttachment()?.thumbnail,
                    model.getFirstAttachment()?.fileName
                        ?: model.getFirstAttachment()?.url
                        ?: return@setOnClickListener
                )
            }
        }
        // Retry passes the bound model back to the adapter callback, which decides how to resend
        // it.
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(model)
        }
    }
}
