/*
 * Substance-theme variant of the incoming audio row that runs the shared base binding and then
 * only swaps the AudioView's animation to the white substance resource, setting no duration or
 * button colors of its own.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)

    }
}
