package com.ralvevex.app13283.recycler.adapter.chat

import android.media.AudioManager
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.chat.ChatSeenModel
import com.ralvevex.app13283.model.chat.DateItem
import com.ralvevex.app13283.model.chat.ListItem
import com.ralvevex.app13283.model.chat.MessageStatus
import com.ralvevex.app13283.model.chat.MessageType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13283.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13283.util.abandonAudioFocus
import com.ralvevex.app13283.util.addNewDateMessageGroup
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.util.getDate
import com.ralvevex.app13283.util.getMessageBackgroundType
import com.ralvevex.app13283.util.isMessageFromNewDate
import com.ralvevex.app13283.util.requestAudioFocus
import com.ralvevex.app13283.view.audioplayer.AudioView

/**
 * The chat room list in reverse order: position 0 is the newest message, and each day's messages
 * are followed by that day's date item. Own messages and the other members' ones get the holders
 * of the current main template, by the kind of the message (text, image, video, audio, file,
 * location). Only one audio message plays at a time, while the app holds the audio focus.
 */
class ChatRoomAdapter(private val menuController: MenuController,
                      private val messagesActionCallback: MessagesActionCallback)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AudioView.OnPlayPauseClickListener {

    companion object {
        private const val DATE = 0
        private const val TEXT = 1
        private const val IMAGE = 2
        private const val VIDEO = 3
        private const val AUDIO = 4
        private const val FILE = 5
        private const val LOCATION = 6
        // Added to a kind for the user's own messages
        private const val MINE = 10
    }

    private val listItems = ArrayList<ListItem>()
    // randomIds of the messages whose attachment is still uploading
    private val uploadingMessageIds = HashSet<String>()
    private var selectedPosition = RecyclerView.NO_POSITION
    private var playingAudioView: AudioView? = null
    private val onAudioFocusChange: (Int) -> Unit = { if (it != AudioManager.AUDIOFOCUS_GAIN) stopPlaying() }
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun getListItems(): List<ListItem> = listItems

    /**
     * A first page replaces the list; a pagination page (older messages) goes after it.
     */
    fun addAll(items: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
            selectedPosition = RecyclerView.NO_POSITION
        }
        listItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Before an older page is added: when its newest day is the day of the list's last date item,
     * that item goes, as the page brings the day's date item after its own messages.
     */
    fun updateDates(olderItems: List<ListItem>) {
        val lastDate = listItems.lastOrNull() as? DateItem ?: return
        val newestOlder = olderItems.firstOrNull { it.type == ListItem.TYPE_MESSAGE } as? ChatMessage ?: return
        if (getDate(newestOlder.createdOn) == lastDate.date) {
            val lastIndex = listItems.size - 1
            listItems.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }

    /**
     * Drops the attachments of a type this app does not know (Gson leaves their type null): no
     * holder can show them.
     */
    fun filterMessageAttachments() {
        var changed = false
        for (item in listItems) {
            val message = item as? ChatMessage ?: continue
            val attachments = message.attachments ?: continue
            if (attachments.any { it.type == null }) {
                message.attachments = attachments.filter { it.type != null }
                changed = true
            }
        }
        if (changed) notifyDataSetChanged()
    }

    /**
     * A message of this conversation replaces the one with its id or randomId (a preview or a
     * failed one being sent again), or else is added as the newest. A new message of another
     * member also hides the typing mark and lets the screen report the messages as seen.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        if (message.conversationId != conversationId) return
        val position = findMessagePosition(message)
        if (position != RecyclerView.NO_POSITION) {
            listItems[position] = message
            notifyItemChanged(position)
            return
        }
        add(message)
        if (!message.isOwn) {
            messagesActionCallback.updateIsTyping()
        }
    }

    /**
     * Adds the message as the newest, with a date item first when it opens a new day. While the
     * newest message is in view, the list follows to the one added.
     */
    fun add(message: ChatMessage) {
        val newestShown = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0
        val newest = listItems.firstOrNull { it.type == ListItem.TYPE_MESSAGE } as? ChatMessage
        val inserted = if (newest == null || isMessageFromNewDate(message, newest)) {
            addNewDateMessageGroup(message, listItems)
            2
        } else {
            listItems.add(0, message)
            1
        }
        notifyItemRangeInserted(0, inserted)
        if (newestShown) recyclerView?.scrollToPosition(0)
        if (selectedPosition != RecyclerView.NO_POSITION) selectedPosition += inserted
        // The former newest message may change its bubble shape
        if (listItems.size > inserted) notifyItemChanged(inserted)
    }

    /**
     * The messages come newest first; those already listed are skipped.
     */
    fun addNotSentMessages(messages: List<ChatMessage>) {
        for (message in messages.asReversed()) {
            if (findMessagePosition(message) == RecyclerView.NO_POSITION) add(message)
        }
    }

    fun addUploadingMessageId(randomId: String?) {
        randomId ?: return
        uploadingMessageIds.add(randomId)
        notifyMessageWithRandomId(randomId)
    }

    fun removeUploadingMessageId(randomId: String?) {
        randomId ?: return
        uploadingMessageIds.remove(randomId)
        notifyMessageWithRandomId(randomId)
    }

    /**
     * NO_POSITION clears the selection.
     */
    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous in listItems.indices) notifyItemChanged(previous)
        if (position in listItems.indices) notifyItemChanged(position)
    }

    fun editMessage(message: ChatMessage, position: Int) {
        val index = if (position in listItems.indices && isSameMessage(listItems[position], message)) position
        else findMessagePosition(message)
        if (index == RecyclerView.NO_POSITION) return
        listItems[index] = message
        notifyItemChanged(index)
    }

    /**
     * Removes the message, and its date item when it was the last message of its day.
     */
    fun removeMessage(position: Int) {
        if (position !in listItems.indices) return
        listItems.removeAt(position)
        notifyItemRemoved(position)
        val dayEmptied = position < listItems.size && listItems[position] is DateItem
                && (position == 0 || listItems[position - 1] is DateItem)
        if (dayEmptied) {
            listItems.removeAt(position)
            notifyItemRemoved(position)
        }
        selectedPosition = RecyclerView.NO_POSITION
        // The neighbours may change their bubble shapes
        notifyItemRangeChanged(maxOf(0, position - 1), minOf(2, listItems.size - maxOf(0, position - 1)))
    }

    /**
     * The user's own sent messages of this conversation up to the seen one become SEEN.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        if (seenModel.conversationId != conversationId) return
        listItems.forEachIndexed { index, item ->
            val message = item as? ChatMessage ?: return@forEachIndexed
            if (message.isOwn && message.status == MessageStatus.SENT && message.id != 0
                    && message.id <= seenModel.messageId) {
                message.status = MessageStatus.SEEN
                notifyItemChanged(index)
            }
        }
    }

    fun stopPlaying() {
        playingAudioView?.stop()
        playingAudioView = null
        abandonAudioFocus(menuController.activity, onAudioFocusChange)
    }

    override fun onPlayPauseClicked(audioView: AudioView) {
        val previous = playingAudioView
        if (previous != null && previous !== audioView) {
            previous.stop()
        }
        playingAudioView = audioView
        requestAudioFocus(menuController.activity, onAudioFocusChange)
    }

    override fun getItemCount() = listItems.size

    override fun getItemViewType(position: Int): Int {
        val message = listItems[position] as? ChatMessage ?: return DATE
        val kind = if (message.messageType == MessageType.LOCATION) {
            LOCATION
        } else when (message.attachmentModel?.type ?: message.getFirstAttachment()?.type) {
            ServerAttachmentType.IMAGE -> IMAGE
            ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> VIDEO
            ServerAttachmentType.AUDIO -> AUDIO
            ServerAttachmentType.FILE -> FILE
            else -> TEXT
        }
        return if (message.isOwn) MINE + kind else kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val template = menuController.mainTemplate
        val callback = messagesActionCallback
        return when (viewType) {
            DATE -> DateViewHolder(parent.inflate(template.getChatRoomDateLayoutId()))
            TEXT -> SomebodyMessageViewHolder(parent.inflate(template.getChatRoomSomebodyMessageLayoutId()), menuController)
            IMAGE -> template.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            VIDEO -> template.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            AUDIO -> template.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            FILE -> template.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            LOCATION -> template.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            MINE + TEXT -> template.getChatRoomMyMessageViewHolder(menuController, parent, callback)
            MINE + IMAGE -> template.getChatRoomMySingleImageViewHolder(menuController, parent, callback)
            MINE + VIDEO -> template.getChatRoomMyVideoViewHolder(menuController, parent, callback)
            MINE + AUDIO -> template.getChatRoomMySingleAudioViewHolder(menuController, parent, callback)
            MINE + FILE -> template.getChatRoomMySingleFileViewHolder(menuController, parent, callback)
            MINE + LOCATION -> template.getChatRoomMyLocationViewHolder(menuController, parent, callback)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listItems[position]
        if (item is DateItem) {
            (holder as DateViewHolder).bind(item)
            return
        }
        val message = item as ChatMessage
        val backgroundType = getMessageBackgroundType(listItems, position)
        val uploading = message.randomId?.let { uploadingMessageIds.contains(it) } ?: false
        when (holder) {
            is SomebodyMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseSomebodySingleImageMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseSomebodySingleVideoMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseSomebodySingleAudioMessageViewHolder -> holder.bind(message, backgroundType, this)
            is BaseSomebodySingleFileMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseSomebodyLocationMessageViewHolder -> holder.bind(message, backgroundType)
            is BaseMyMessageViewHolder -> holder.bind(message, backgroundType, position == selectedPosition)
            is BaseMySingleImageMessageViewHolder -> holder.bind(message, backgroundType, uploading)
            is BaseMySingleVideoMessageViewHolder -> holder.bind(message, backgroundType, uploading)
            is BaseMySingleAudioMessageViewHolder -> holder.bind(message, backgroundType, uploading, this)
            is BaseMySingleFileMessageViewHolder -> holder.bind(message, backgroundType, uploading)
            is BaseMyLocationMessageViewHolder -> holder.bind(message, backgroundType)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // A recycled audio holder is rebound to another message; its playback ends here
        val audioView = when (holder) {
            is BaseMySingleAudioMessageViewHolder -> holder.itemView.findViewById<AudioView>(R.id.audio_view)
            is BaseSomebodySingleAudioMessageViewHolder -> holder.itemView.findViewById<AudioView>(R.id.audio_view)
            else -> null
        }
        if (audioView != null && audioView === playingAudioView) stopPlaying()
    }

    private fun isSameMessage(item: ListItem, message: ChatMessage): Boolean {
        val listed = item as? ChatMessage ?: return false
        return (message.id != 0 && listed.id == message.id)
                || (message.randomId != null && listed.randomId == message.randomId)
    }

    private fun findMessagePosition(message: ChatMessage) = listItems.indexOfFirst { isSameMessage(it, message) }

    private fun notifyMessageWithRandomId(randomId: String) {
        val position = listItems.indexOfFirst { (it as? ChatMessage)?.randomId == randomId }
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position)
    }

    /**
     * What the chat room screen does with a message the user acts on.
     */
    interface MessagesActionCallback {

        fun onRetryClicked(message: ChatMessage)

        fun removeMessage(message: ChatMessage, adapterPosition: Int)

        fun editMessage(message: ChatMessage, adapterPosition: Int)

        fun selectMessage(adapterPosition: Int)

        /**
         * A message of another member has arrived: the typing mark goes.
         */
        fun updateIsTyping()
    }
}
