/*
 * Runs a chat room screen: it loads a conversation's messages page by page into a bottom-anchored
 * list, sends new, edited, retried, attachment and location messages through a ChatRoomContract
 * presenter, and reacts to chat events from EventBus. Input from the edit field or the bottom
 * picker is turned into messageToSend by createMessageToSend, passed to a presenter request, and
 * the presenter's callbacks update chatAdapter. The shared conversationData gets its
 * conversationId in place once a first message is sent or an admin conversation is found, and
 * message loading, typing notices and chat registration then use that id. Arguments and the
 * controller are read in onCreate before onViewCreated builds the presenter, and event
 * subscriptions last only from onStart to onStop. Subclasses supply the toolbar setup and title.
 */
package com.ralvevex.app13283.fragment.chat.room

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.Location
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.ChatIsTypingModel
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13283.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13283.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13283.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13283.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13283.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13283.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13283.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13283.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.UploadedFileModel
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13283.service.ChatService
import com.ralvevex.app13283.util.AdjustKeyboardUtil
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.consolidateMessages
import com.ralvevex.app13283.util.getLastMessage
import com.ralvevex.app13283.util.getMessageForPreview
import com.ralvevex.app13283.util.hasMoreThanOneMessage
import com.ralvevex.app13283.util.openMapApplication
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.setInputAdjustResize
import com.ralvevex.app13283.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.listener.SimpleTextWatcher
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.view.ChatBottomPicker
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.ArrayList
import java.util.Collections

/**
 * Implements ChatRoomContract.View, so the presenter calls back into this class. It is also handed
 * as the listener to the refresh layout, the scroll listener, the bottom picker and the adapter.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    companion object {
        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        /**
         * Minimum gap in milliseconds between is-typing notices, measured against
         * System.currentTimeMillis(); with the last notice sent at 8000, a keystroke at 10000 (gap
         * 2000) sends nothing, while one at 11500 (gap 3500) sends.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        /**
         * Passed to the shared executor that hides the is-typing indicator after showIsTyping
         * shows it.
         */
        private const val SHOW_IS_TYPING_DURATION = 4000
        /**
         * Zoom level handed to openMapApplication when a location message asks to open the map.
         */
        private const val DEFAULT_ZOOM_LEVEL = 17f
        /**
         * With the reversed layout set in initRecycler, adapter position 0 sits at the bottom of
         * the screen.
         */
        private const val FIRST_ITEM_POSITION = 0
        /**
         * Kept in the companion object, so one executor is shared by every instance of this class.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        /**
         * Argument key under which the ChatConversationData parcelable is stored and read back in
         * onCreate.
         */
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return bundle
        }
    }

    /**
     * Set in onCreate by casting the host activity, so the fragment must be hosted by a
     * MenuActivity or the cast throws.
     */
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    protected val messageEdit: EditText by view(R.id.message_et)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.chat_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    private var adjustKeyboardUtilInstance: AdjustKeyboardUtil? = null
    /**
     * Created on first use from the current activity and view, which the !! require to exist, so
     * it is only reached from onStart and onStop; onDestroyView clears the instance so a recreated
     * view gets a new helper.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil
        get() = adjustKeyboardUtilInstance
                ?: AdjustKeyboardUtil(activity!!, view!!).also { adjustKeyboardUtilInstance = it }

    /**
     * Mutable: conversationId is filled in after the first send or the admin lookup, and
     * initialMessage is cleared once it has been sent.
     */
    private lateinit var conversationData: ChatConversationData
    private lateinit var presenter: ChatRoomContract.Presenter
    private lateinit var chatAdapter: ChatRoomAdapter
    /**
     * Copy of the latest page's data, refreshed in isNeedToLoadMore; loadMoreItems reads its last
     * element as the page cursor.
     */
    private lateinit var messageList: List<ChatMessage>
    /**
     * Latest page response; it stays null until the first page arrives, and while it is null
     * isNeedToLoadMore refuses to paginate.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Time of the last is-typing notice in milliseconds; starting at 0 lets the first keystroke
     * send one.
     */
    private var sentIsTypingTime: Long = 0
    private var lastItemIndex: Int = 0
    /**
     * True while a pagination request is in flight; reset by both message callbacks and by
     * onRefresh.
     */
    private var isLoading: Boolean = false
    private var account: Account? = null
    /**
     * Message being sent; lateinit, so onMessageSentError and attachUploadedFilesToModel rely on a
     * send, upload or location path having set it first.
     */
    private lateinit var messageToSend: ChatCreateMessage
    /**
     * True between onResume and onPause, and used by onMessageSentSuccess to choose between
     * registering and unregistering the chat.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Non-null while an existing message is being edited; onSendMessageClicked routes to the edit
     * path while it is set, and clearMessage resets it.
     */
    private var editMessage: ChatMessage? = null
    /**
     * Adapter position of the edited message, used by onMessageEditSuccess to replace the row.
     */
    private var editMessagePosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing arguments or a missing parcelable leave conversationData unassigned.
        val arguments = arguments ?: return
        conversationData = arguments.getParcelable(CHAT_CONVERSATION_DATA) ?: return
        menuController = activity as MenuActivity
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Posts the opened chat's id, announces the screen, builds the presenter, restores the
        // account and wires the views, then loads messages.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        // Returning false leaves the touch unconsumed, so views under the overlay still receive it
        // while the touch also triggers the seen check.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            false
        }
        placeholder.setColor(menuController.brandColor)

        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()
        messageEdit.requestFocus()

        messageEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Sends the is-typing notification at most once per interval
                if (System.currentTimeMillis() - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL && conversationData.hasConversationId) {
                    presenter.sendIsTyping(conversationData.conversationId)
                    sentIsTypingTime = System.currentTimeMillis()
                }
            }
        })

        messageEdit.showKeyboard()
        ChatService.tryConnect(context)
        // A new chat with an admin has no id yet, so the admin conversation is fetched first and
        // onConversationWithAdminReceived loads its messages.
        if (!conversationData.hasConversationId && conversationData.isPendingUserAdmin()) {
            presenter.requestConversationWithAdmin()
            return
        }

        // Loads the first page; when there is no conversation id this only shows the placeholder.
        requestMessagesList(null, false)
    }

    private fun initRecycler() {
        // reverseLayout true stacks items from the bottom, so position 0 is drawn lowest and older
        // pages are appended toward the top.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        // The listener gets this fragment, which supplies isNeedToLoadMore and loadMoreItems.
        recycler.addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this))
        recycler.adapter = chatAdapter
        recycler.addItemDecoration(HorizontalSpaceItemDecoration(recycler.context))
    }

    internal abstract fun initToolbar()

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    override fun isNeedToLoadMore(): Boolean {
        // Returns true only when no request is in flight, the last page has not been reached, and
        // the last visible position is the final adapter item, which in the reversed layout is the
        // top row; with 20 items and row 19 visible that gives true.
        val rememberedPaginationResponse = chatMessagePaginationResponse ?: return false
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        // Side effect: refreshes messageList and lastItemIndex from the remembered page, which
        // loadMoreItems then reads, so this check must run before it.
        messageList = rememberedPaginationResponse.data
        lastItemIndex = messageList.size - 1
        return !isLoading && !rememberedPaginationResponse.isLast && lastVisibleItemPosition == linearLayoutManager.itemCount - 1
    }

    override fun loadMoreItems() {
        // Set before the request so that scrolling during the load cannot trigger a second page
        // request.
        isLoading = true
        val lastMessagePosition = messageList[lastItemIndex]
        // The id of the last message of the latest page is the cursor for the next, older page;
        // for example, with 20 messages the item at index 19 supplies the id.
        requestMessagesList(lastMessagePosition.id, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Picker state is saved here and restored in onActivityCreated only when a saved bundle
        // exists.
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState ?: return
        bottomPicker.restoreState(savedInstanceState)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onDestroyView() {
        // Stops adapter playback and drops the keyboard helper bound to the view being destroyed.
        chatAdapter.stopPlaying()
        adjustKeyboardUtilInstance = null
        super.onDestroyView()
    }

    private fun onMessageSending() {
        // Locks the input and send button while a request is pending; clearMessage unlocks both.
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.hideKeyboard()
        bottomPicker.setSendButtonEnable(false)
    }

    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        // The first message of a new conversation brings back its id, which is stored in the
        // shared conversationData for later requests.
        if (!conversationData.hasConversationId) {
            conversationData.conversationId = message.conversationId

            val conversationId = message.conversationId
            // Mirrors onResume and onPause: the chat stays unregistered while the screen is
            // visible and registered while it is not.
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }
        // Drops any stored unsent copy before the message is added to the adapter if it is not
        // already there.
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        // Clears the selection with NO_POSITION before replacing the row at editMessagePosition.
        chatAdapter.selectItem(RecyclerView.NO_POSITION)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions last from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered to these handlers.
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    private fun clearMessage() {
        // Re-enables input, empties the field and ends edit mode by clearing editMessage.
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()
        // Requires the account restored in onViewCreated; the !! throws when none was stored.
        val receiverId = account!!.id
        // Messages with a location are rebuilt as LOCATION, all others as SIMPLE, so the retry row
        // keeps its kind.
        val messageType = if (messageToSend.location == null) MessageType.SIMPLE else MessageType.LOCATION
        val errorMessage = createMessageToRetry(messageToSend, receiverId, messageType)
        chatAdapter.addMessageIfNotExist(errorMessage, conversationData.conversationId)
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        // Stores the upload result on the model, then sends messageToSend, which onUriReceived
        // prepared, with the file attached.
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        // Only the send button is re-enabled because the upload path never disabled the text
        // field.
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        // Reverses the caller's list in place before passing it to the adapter.
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    private fun enableMessageEdit(isEnable: Boolean) {
        // Disabled input turns grey and loses focus and clicks, which blocks typing while a send
        // is pending.
        val textColor = if (isEnable) resources.getColor(android.R.color.black) else resources.getColor(R.color.edit_text_color_disabled)
        messageEdit.setTextColor(textColor)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Marks the screen visible and unregisters the open chat; onPause does the reverse.
        isFragmentVisible = true
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        activity?.setInputAdjustResize()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Besides registering the chat, stops the refresh spinner, playback and keyboard, and
        // restores pan mode for other screens.
        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()
        activity?.hideKeyboard()
        activity?.setInputHiddenAdjustPan()
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the picker result and closes the picker whatever the request or result code.
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the newest page; a message id asks for the page before it.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        // Stops the swipe spinner before requesting.
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        // A null conversation means no admin chat exists yet, so only the empty placeholder is
        // shown.
        if (conversation != null) {
            conversationData.conversationId = conversation.id
            requestMessagesList(null, false)
        } else {
            refreshLayout.isRefreshing = false
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        // The response is stored even when empty, so isLoading is reset and isLast is respected on
        // later scrolls.
        chatMessagePaginationResponse = paginationResponse
        val chatMessages = paginationResponse.data
        // An empty page returns here, before trySendInitialMessage, so a pending initial message
        // is only sent once a non-empty page arrives.
        if (chatMessages.orEmpty().isEmpty()) {
            placeholder.showText()
            return
        }
        // Consolidates messages, updates date headers, adds them, filters attachments, scrolls and
        // sends a pending initial message, in that order.
        var consolidatedList = consolidateMessages(chatMessages)
        chatAdapter.updateDates(consolidatedList)
        chatAdapter.addAll(consolidatedList, isPagination)
        chatAdapter.filterMessageAttachments()
        scrollToFirstItem(isPagination)
        trySendInitialMessage()
        // Reassigned to the adapter's full list, so the seen request covers every loaded message
        // and not only this page.
        consolidatedList = chatAdapter.getListItems()
        presenter.sendSeenRequest(consolidatedList, conversationData)
        // Runs after the page is shown, so stored unsent messages are added to an already filled
        // adapter.
        presenter.tryGetNotSentMessages(conversationData.conversationId)
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        // Only first loads and refreshes jump to the newest message; pagination keeps the scroll
        // position.
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        val initialMessage = conversationData.initialMessage
        if (initialMessage != null) {
            sendInitialMessage(initialMessage)
            // Cleared after sending, so later pages and refreshes do not send it again.
            conversationData.initialMessage = null
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
    }

    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        // Checked in order: an existing conversation id, then a pending user, then a pending
        // admin; for example, with no id and a pending user id this builds initialWithClients with
        // a one-element list.
        return when {
            conversationData.hasConversationId -> conversationMessage(conversationData.conversationId, messageText)

            conversationData.hasPendingUserId -> initialWithClients(listOf(conversationData.pendingUserId), messageText)

            conversationData.isPendingUserAdmin() -> initialWithAdmin(messageText)

            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        messageToSend = createMessageToSend(initialMessage.body)
        val attachment = initialMessage.attachment
        // An initial message carries at most one attachment, wrapped in a new list.
        if (attachment != null) {
            val serverAttachments = ArrayList<ServerAttachment>()
            serverAttachments.add(attachment)
            messageToSend.attachments = serverAttachments
        }
        sendMessage(messageToSend)
    }

    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        // Changes the body of the stored message in place; when editMessage is null the null is
        // passed on to the presenter.
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        // Every send goes through onMessageSending first, so the input stays locked until a
        // success or error callback.
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        // Builds a single ServerAttachment; the file fields are copied only when an upload result
        // is present, the type always is.
        val serverAttachmentArray = ArrayList<ServerAttachment>()
        val uploadedFileModel = attachmentModel.uploadedFile
        val serverAttachment = ServerAttachment()
        if (uploadedFileModel != null) {
            serverAttachment.fileName = uploadedFileModel.fileName
            serverAttachment.thumbnail = uploadedFileModel.thumbnail
            serverAttachment.displayName = uploadedFileModel.displayName
        }
        serverAttachment.type = attachmentModel.type
        serverAttachmentArray.add(serverAttachment)
        // Replaces any attachments already on messageToSend.
        messageToSend.attachments = serverAttachmentArray
        // Removes the uploading marker added in onUriReceived, matched by the message's randomId,
        // before sending.
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    private fun onUserInteraction() {
        val listItems = chatAdapter.getListItems()
        // A seen request goes out only when the list has more than one message and the last one is
        // not SEEN yet; with a single message nothing is sent.
        if (hasMoreThanOneMessage(listItems)) {
            val lastMessage = getLastMessage(listItems)
            if (lastMessage != null && lastMessage.status != MessageStatus.SEEN) {
                presenter.sendSeenRequest(listItems, conversationData)
            }
        }
    }

    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        // Events for other conversations are ignored; a match shows the indicator and schedules
        // its hide on the shared executor.
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.setVisible(true)
            IS_TYPING_EXECUTOR.runPending {
                isTypingView.setVisible(false)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        val coordinates = event.coordinates
        openMapApplication(this, DEFAULT_ZOOM_LEVEL, coordinates.latitude, coordinates.longitude)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        // The adapter also gets the open conversation's id along with the received message.
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        chatAdapter.markSeenMessages(e.seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessageReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.getRetryMessage())
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Resets isLoading so an unfinished page request cannot block scrolling, then reloads the
        // newest page.
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the host activity's menu group while the chat is shown.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        // Rebuilds a create request from the failed message and sends it like a new one.
        messageToSend = fromChatMessage(message)
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        // Enters edit mode: the body goes into the field and the next send click goes to
        // editMessage(String).
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    override fun updateIsTyping() {
        // Hides the indicator at once and sends a seen request for all loaded items.
        isTypingView.visibility = View.GONE
        val listItems = chatAdapter.getListItems()
        presenter.sendSeenRequest(listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        when {
            // Empty text only shows a hint; while editing the text replaces the edited body,
            // otherwise a new message is built and sent.
            message.isEmpty() -> showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)

            editMessage != null -> editMessage(message)

            else -> {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        val attachmentModel = AttachmentModel(resourceUri, attachmentType)
        // A message with an empty body carries the file; only its preview id is marked as
        // uploading here, and onUploadSuccess finishes the send.
        messageToSend = createMessageToSend("")
        val messageForPreview = getMessageForPreview(messageToSend, attachmentModel, MessageType.SIMPLE, null, account!!.id)
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        presenter.upload(attachmentModel)
    }

    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        val locationMessage = createMessageToSend("")
        locationMessage.location = receivedLocation
        // A location message gets an empty attachment list, and its preview is added before the
        // request.
        locationMessage.attachments = ArrayList()
        messageToSend = locationMessage
        val messageForPreview = getMessageForPreview(messageToSend, null, MessageType.LOCATION, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)
        // Sent straight to the presenter, skipping onMessageSending, so the input is not locked
        // for location messages.
        presenter.requestSendMessage(messageToSend)
    }
}
