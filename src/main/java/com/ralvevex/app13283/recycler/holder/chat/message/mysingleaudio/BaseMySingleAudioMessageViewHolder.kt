/*
 * Binds one audio message sent by the current user to a recycler row. On each call, bind first
 * gives the AudioView an audio player obtained from the current activity and stops it. It then
 * styles the bubble background and points the view at the audio URL of the first attachment's
 * file. Last, it sets the date and retry status and installs the listeners. The views are looked
 * up once per holder, but player, click listener and source are set again on every bind, so a
 * recycled row is re-pointed at the new message. Subclasses extend bind and initListeners and must
 * call super first, as @CallSuper marks.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio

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
import com.ralvevex.app13283.util.audioUrl
import com.ralvevex.app13283.util.setupMessageBackground
import com.ralvevex.app13283.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {
    
    protected val messageView: View = root.findViewById<View>(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    
    @CallSuper
    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The player is looked up from the activity on every bind, not kept in a field, and stop()
        // follows so the view starts from a stopped state before its source is replaced.
        val audioPlayer = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(audioPlayer)
        audioView.stop()
        
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        
        val attachment = model.getFirstAttachment()
        
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // Without a first attachment with a file name the source is cleared.
        audioView.setPlayingFileSource(attachment?.fileName.audioUrl())
        
        // Date text and retry button state come from the message's status, tinted with the brand
        // colour.
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        
        // Listeners are set last and capture this model, so a later tap acts on the message bound
        // most recently to this row.
        initListeners(model)
    }
    
    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        // Retry hands the captured message back to the adapter callback and does nothing else
        // here.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
    
}
