/*
 * Shared base for holders of the current user's single-file chat messages. bind styles the bubble,
 * shows the first attachment's display name and sets the date and send status through
 * ChatMessageStatusHelper. It then wires the listeners. Subclasses override bind and setListeners
 * but must call super, as @CallSuper requires. Tapping the bubble downloads the attachment, and
 * the retry button hands the message back to the adapter callback.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.myfile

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
import com.ralvevex.app13283.util.downloadUrl
import com.ralvevex.app13283.util.fileUrl
import com.ralvevex.app13283.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View, protected val menuController: MenuController, protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {
    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val fileNameTv = root.findViewById<TextView>(R.id.file_name)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        // Only the first attachment is shown; with none, the file name text is cleared to null.
        val firstAttachment = model.getFirstAttachment()
        fileNameTv.text = firstAttachment?.displayName
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        // Because setListeners is open, a subclass override runs here inside super.bind, before
        // the subclass's own bind code continues.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            // The attachment is read at tap time. The download needs an attachment with a file
            // name; without one the tap is ignored.
            val firstAttachment = model.getFirstAttachment()
            val fileName = firstAttachment?.fileName ?: return@setOnClickListener
            downloadUrl(menuController, firstAttachment.displayName, fileName.fileUrl())
        }
        retryBtn.setOnClickListener {
            // Retry passes the bound message to the adapter callback; this holder does no
            // resending itself.
            onMessageItemClicked.onRetryClicked(model)
        }
    }
}
