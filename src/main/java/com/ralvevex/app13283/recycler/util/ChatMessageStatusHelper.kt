/*
 * Sets up the status area of a chat message row. A message that failed to send gets a retry button
 * in place of its time. Any other message shows its creation time with an icon for its delivery
 * state beside it. initStatus chooses between these two cases, and setMessageDate picks the icon,
 * tinting the seen icon with the brand colour.
 */
package com.ralvevex.app13283.recycler.util

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.getDefaultTime

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        // Both views are switched on or off in each branch, so a recycled row does not keep the
        // state of the previous message.
        if (status == MessageStatus.NOT_SENT) {
            retryButton.setVisible(true)
            messageDate.setVisible(false)
        } else {
            retryButton.setVisible(false)
            messageDate.setVisible(true)
            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(status, messageDate, brandColor)
        }
    }

    /**
     * A null status, or any status other than SENT or SEEN, falls through to the final line, which
     * clears the icon.
     */
    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        status?.let {
            when (it) {
                MessageStatus.SENT -> {
                    messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
                    return
                }
                MessageStatus.SEEN -> {
                    val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                    drawable.colorizeDrawable(brandColor)
                    messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    return
                }
                else -> {
                }
            }
        }
        // Clears any icon left on a recycled row by an earlier message.
        messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
