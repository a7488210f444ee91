/*
 * Blueberry-theme variant of the incoming audio row. After the shared base binding, it colors the
 * AudioView's duration text and play button with the controller's brand color and sets the
 * blueberry voice animation, reapplying all three on every bind.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        audioView.setDurationViewTextColor(menuController.brandColor)
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
