/*
 * Fills a recycled chat-list row for a location shared by another member. bind styles and tints
 * the bubble the same way as the other members' message rows, loads the sender's avatar, writes
 * the address and the message time, and then sets the click listeners for the current message. The
 * map is not opened here. A tap posts an OpenMapEvent with the coordinates on the default
 * EventBus, and whichever subscriber receives it handles the map.
 */
package com.ralvevex.app13283.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.chat.room.BackgroundType
import com.ralvevex.app13283.model.chat.MemberType
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.getDefaultTime
import com.ralvevex.app13283.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * Base holder for a location shared by another member: their avatar, the address and the time.
 * A tap on the bubble asks the chat room to open the place in a map application. Subclasses must
 * call super.bind first.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    /**
     * Nullable because findViewById returns null when the layout has no such card.
     */
    private val userPhotoCardView: CardView? = root.findViewById(R.id.user_photo_card_view)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // Null when the message has no location; the address is still written, so a reused row
        // drops the previous address.
        addressTv.text = model.location?.address
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members open a profile; a tap on any other member's avatar does nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        messageContainer.setOnClickListener {
            // Nothing is posted when the location or its coordinates are missing, so such a bubble
            // ignores taps.
            model.location?.coordinates?.let { EventBus.getDefault().post(OpenMapEvent(it)) }
        }
    }
}
