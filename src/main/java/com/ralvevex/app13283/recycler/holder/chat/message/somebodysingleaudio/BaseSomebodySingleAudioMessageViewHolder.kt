/*
 * Binds an incoming chat message that carries one audio attachment into a RecyclerView row: the
 * owner's avatar, a themed bubble, an AudioView for playback and the sent time. One ExoAudioPlayer
 * is attached to the AudioView when the holder is built, and it is reused by every later bind, so
 * bind stops playback before pointing the view at a new file. Subclasses call this bind first,
 * since it is marked CallSuper, and then restyle the AudioView.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13283.util.audioUrl
import com.ralvevex.app13283.util.getDefaultTime
import com.ralvevex.app13283.util.setupMessageBackground
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseSomebodySingleAudioMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo) as ImageView
    protected val messageContainer: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view) as AudioView
    protected val messageDate: TextView = root.findViewById(R.id.message_date) as TextView

    init {
        // The player is set once per holder, not per bind, so a recycled row keeps the same
        // player.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
    }

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // A recycled holder may still be playing the previous message's audio, so stopping first
        // keeps it from going on under the new row.
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // The background is read only after setupMessageBackground, so the color goes onto
        // whatever drawable that call left on the container.
        val background = messageContainer.background
        colorizeDrawable(background, menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader.downloadArtyGeekImage((userLogo), (model.owner.imageName), (R.drawable.placeholder_user_image))

        val noAttachments = model.attachmentModel == null
        val empty = if (noAttachments) this else null

        val firstAttachment = model.getFirstAttachment()

        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // The message needs a first attachment with a file name; otherwise bind throws
        // NullPointerException before the date and listeners are set.
        audioView.setPlayingFileSource(audioUrl(firstAttachment?.fileName ?: throw NullPointerException()))

        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // The lambda captures this bind's model, and the next bind replaces the listener, so taps
        // always use the current message. Only CLIENT owners open a profile.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType === MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }

}
