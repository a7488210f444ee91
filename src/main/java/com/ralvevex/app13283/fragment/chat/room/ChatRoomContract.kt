/*
 * Declares the chat room's view and presenter. The presenter loads pages of messages, sends, edits
 * and deletes them, uploads attachments, keeps unsent messages for retry, reports typing and seen
 * state, and fetches the conversation with the admin. Results come back through matching success
 * or error callbacks on the view. The view also handles picker clicks, swipe refresh and adapter
 * message actions.
 */
package com.ralvevex.app13283.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.chat.ListItem
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.file.UploadedFileModel
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.view.ChatBottomPicker

interface ChatRoomContract {

    /**
     * Extends the picker, swipe-refresh, adapter-action and drawer-option listeners, so a single
     * implementation serves as the listener for all of them.
     */
    interface View : ChatBottomPicker.OnPickerItemsClickListener, SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)

        fun onMessageSentSuccess(message: ChatMessage)

        /**
         * Unlike the other error callbacks, this one carries no error id or message.
         */
        fun onMessageSentError()

        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        fun onMessageEditSuccess(message: ChatMessage)

        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)

        /**
         * The conversation is nullable, so even a successful result may carry no conversation.
         */
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Every abstract member is internal, so it can be called and overridden only inside this
     * module.
     */
    abstract class Presenter : BasePresenter() {

        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)

        internal abstract fun requestSendMessage(message: ChatCreateMessage)

        internal abstract fun upload(attachment: AttachmentModel)

        internal abstract fun cancelUpload()

        internal abstract fun registerChat(chatId: String?)

        internal abstract fun unregisterChat(chatId: String?)

        internal abstract fun requestEditMessage(message: ChatMessage?)

        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun tryGetNotSentMessages(chatId: String?)

        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)

        internal abstract fun sendIsTyping(conversationId: String?)

        internal abstract fun requestConversationWithAdmin()

        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)
    }
}
