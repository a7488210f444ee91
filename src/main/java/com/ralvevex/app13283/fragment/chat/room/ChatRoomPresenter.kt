/*
 * Connects the chat room screen to the chat, file and notification services. Each request method
 * hands its work to ChatRepository or FileRepository along with the presenter's coroutineContext,
 * and passes lambdas that send the result back to the view's success or error callback. Unsent
 * messages live in a local retry table. That table is created by whichever retry method runs first
 * and is then shared by the others. Attachments are routed to one of four upload helpers according
 * to their server type.
 */
package com.ralvevex.app13283.fragment.chat.room

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.ChatRepository
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.component.notification.NotificationHandler
import com.ralvevex.app13283.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13283.model.chat.ChatSeenModel
import com.ralvevex.app13283.model.chat.ConversationId
import com.ralvevex.app13283.model.chat.ListItem
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.util.getLastMessage
import com.ralvevex.app13283.util.hasMoreThanOneMessage

class ChatRoomPresenter(
    private val view: ChatRoomContract.View,
    menuController: MenuController
) : ChatRoomContract.Presenter() {

    /**
     * Stays null until saveRetryMessage, tryGetNotSentMessages or removeNotSentMessageIfNeed first
     * needs it; each of them creates it if it is still missing.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null
    private val chatRepository: ChatRepository
    private val fileRepository: FileRepository

    private val notificationHandler: NotificationHandler

    /**
     * The repositories and the notification handler are read from menuController once, here; the
     * controller itself is not kept.
     */
    init {
        chatRepository = menuController.chatRepository
        fileRepository = menuController.fileRepository
        notificationHandler = menuController.notificationHandler
    }

    public override fun registerChat(chatId: String?) {
        // A null chat id is silently ignored, here and in unregisterChat.
        if (chatId != null) notificationHandler.registerChat(chatId)
    }

    public override fun unregisterChat(chatId: String?) {
        if (chatId != null) notificationHandler.unregisterChat(chatId)
    }

    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // A null conversationId throws NullPointerException. isPagination is not used here and is
        // handed back to the view unchanged, so the view can tell a page load from a first load.
        chatRepository.getConversationMessages(conversationId!!,
            messageId, coroutineContext,
            { view.onMessagesReceived(it, isPagination) }, view::onMessagesReceivedError)
    }

    public override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext,
            { view.onConversationWithAdminReceived(it) }, view::onConversationWithAdminReceivedError)
    }

    public override fun requestSendMessage(message: ChatCreateMessage) {
        // Both error arguments are dropped, so the view only learns that sending failed and not
        // why.
        chatRepository.sendMessage(message, coroutineContext,
            { view.onMessageSentSuccess(it) }, { _, _ -> view.onMessageSentError() })
    }

    public override fun requestEditMessage(message: ChatMessage?) {
        // Edit failures go through onMessageSentError as well, so the view cannot tell a failed
        // edit from a failed send. A null message throws NullPointerException.
        chatRepository.editMessage(message!!, coroutineContext,
                { view.onMessageEditSuccess(it) }, { _, _ -> view.onMessageSentError() })
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        // The retry table is opened lazily and closed together with the presenter
        if (null == retryMessageRepository) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // Messages are stored under their conversationId, which is the key tryGetNotSentMessages
        // later looks up by chat id.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    public override fun sendIsTyping(conversationId: String?) {
        // Fire-and-forget: the success and error callbacks are empty, so neither result reaches
        // the view; sendSeen works the same way.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, {}, { _, _ -> })
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), coroutineContext, {}, { _, _ -> })
    }

    public override fun cancelUpload() {
        // Cancelling goes through the presenter's onDestroy rather than through a FileRepository
        // call.
        onDestroy()
    }

    public override fun upload(attachment: AttachmentModel) {
        // Any type other than the four listed throws IllegalArgumentException with no message.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (null == retryMessageRepository) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }

        // The stored values are copied into a new ArrayList before the view receives them.
        view.addNotSentMessages(ArrayList(retryMessageRepository!!.toValuesList(chatId)))
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (null == retryMessageRepository) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen receipt is sent only when the conversation has an id and hasMoreThanOneMessage
        // holds for the list. It then uses the id of the message returned by getLastMessage, and
        // nothing is sent if that message is null.
        if (conversationData.hasConversationId && hasMoreThanOneMessage(listItems)) {
            val message = getLastMessage(listItems)
            if (message != null) {
                sendSeen(conversationData.conversationId!!, message.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        // adapterPosition is captured now and returned on success, so the view can remove the row
        // it started from.
        chatRepository.deleteMessage(message.id, coroutineContext,
            { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    /**
     * Only the first returned file is reported. An empty list triggers neither onUploadSuccess nor
     * onUploadError, so the view gets no callback. The other three upload helpers follow the same
     * pattern.
     */
    private fun uploadImage(attachment : AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, coroutineContext, { fileList ->
            if (fileList.isNotEmpty()) {
                view.onUploadSuccess(fileList.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment : AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext, { fileList ->
            if (fileList.isNotEmpty()) {
                view.onUploadSuccess(fileList.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment : AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext, { fileList ->
            if (fileList.isNotEmpty()) {
                view.onUploadSuccess(fileList.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadFile(attachment : AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, coroutineContext, { fileList ->
            if (fileList.isNotEmpty()) {
                view.onUploadSuccess(fileList.first(), attachment)
            }
        }, view::onUploadError)
    }
}
