/*
 * Substance-styled variant of the sent-audio row. After the base bind it loads the sender's avatar
 * through the image downloader, falling back to a placeholder drawable. It also sets the
 * AudioView's duration text colour, a grey voice animation and a brand-coloured play button. It
 * adds no listeners beyond the base retry handler.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13283.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {
    
    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    
    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        
        // The avatar is fetched by the message owner's image name on each bind, so a recycled row
        // shows the new owner's picture.
        menuController.imageDownloader.downloadArtyGeekImage(
            userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        audioView.setDurationViewTextColor(R.color.text_color_primary_substance)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_substance)
        audioView.setPlayButtonColor(menuController.brandColor)
    }
}
