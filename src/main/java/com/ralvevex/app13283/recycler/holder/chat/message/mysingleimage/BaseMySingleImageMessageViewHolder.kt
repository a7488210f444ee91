/*
 * Binds one image message sent by the current user to a recycler row. bind shows or hides the
 * loading overlay from the upload flag. It then fills the image either from a local attachment
 * model's URI or by downloading the first attachment's file. Either way it ends by setting the
 * date and retry status and the listeners, the local branch by returning early. Tapping the image
 * opens it full screen by file name, and subclasses extend bind and setListeners and must call
 * super.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13283.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {
    
    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    protected val loadingView: View = root.findViewById(R.id.image_loader_placeholder)
    
    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // The overlay follows isUploading on every bind, so a recycled row hides it again once the
        // flag is false.
        loadingView.setVisible(isUploading)
        
        val imageModel = model.attachmentModel
        
        // A local attachment is shown straight from its URI
        if (imageModel != null) {
            messageIv.setImageURI(imageModel.fileUri)
            ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
            setListeners(model)
            // Returning here skips the download below, so a message with a local model never
            // fetches its remote attachment in this holder.
            return
        }
        
        // Only the first attachment is used; its file name is handed to the downloader with an
        // image placeholder for the time before the download arrives.
        model.getFirstAttachment()?.let { attachment ->
            menuController.imageDownloader.downloadArtyGeekImage(
                messageIv, attachment.fileName, R.drawable.image_placeholder)
        }
        
        // This repeats the status and listener calls of the local branch, so both paths leave the
        // row in the same interactive state.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        
        setListeners(model)
    }
    
    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // The file name is read when the image is tapped, and that tap opens nothing if the
            // message has no first attachment.
            model.getFirstAttachment()?.fileName?.let { fileName ->
                menuController.navigationController.goImageFullScreen(
                    messageIv, fileName)
            }
        }
        // Retry passes the message captured at bind time to the adapter callback.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
    
}
