/*
 * Renders one square gallery tile from a product's attachments. bind sizes the container to
 * mediaFileDimension and shrinks the inner card to 90% of it. It then loads the picture through
 * the menu controller's image downloader and shows the play button only for videos. The selected
 * tile animates to full size and opacity, while the others stay at scale 1 and half alpha. A tap
 * opens the full-screen gallery at this tile's position.
 */
package com.ralvevex.app13283.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.adapter.ToGeekFileConverter
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.serverattachment.isVideo
import com.ralvevex.app13283.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imgGallery = itemView.findViewById<ImageView>(R.id.image)
    private val frameContainer = itemView.findViewById<FrameLayout>(R.id.frame_container)
    private val card = itemView.findViewById<CardView>(R.id.card)
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    fun bind(
            position: Int,
            imageName: String?,
            menuController: MenuController,
            mediaFileDimension: Int,
            attachments: List<ServerAttachment>,
            isSelected: Boolean
    ) {
        // position must be a valid index into attachments or this access throws; the same index is
        // later handed to the full-screen gallery.
        val attachment = attachments[position]
        playBtn.setVisible(attachment.isVideo())

        val layoutParams = frameContainer.layoutParams
        layoutParams.height = mediaFileDimension
        layoutParams.width = mediaFileDimension
        // E.g. a mediaFileDimension of 200 gives a card of 180 with its pivot at (90, 180), the
        // bottom centre, so scaling grows the card upward and evenly to both sides.
        val containedCardSize = mediaFileDimension * CARD_SCALE_RATIO
        card.pivotX = containedCardSize * 0.5f
        card.pivotY = containedCardSize
        val cardLayoutParams = card.layoutParams
        cardLayoutParams.height = containedCardSize.toInt()
        cardLayoutParams.width = containedCardSize.toInt()

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(imgGallery, imageName, R.drawable.image_placeholder)

        // The selected card scales back up to fill its container
        if (isSelected) {
            // 1 / 0.9 is about 1.11, which turns the 180 card back into 200.
            card.animate().scaleX(1 / CARD_SCALE_RATIO).scaleY(1 / CARD_SCALE_RATIO).alpha(1.0f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }

        imgGallery.setOnClickListener {
            // Conversion runs on each tap, not at bind time, over the list captured by this bind.
            val mediaFileModelList = ToGeekFileConverter().convert(attachments)
            menuController.navigationController.goFullScreenGallery(imgGallery, mediaFileModelList, position)
        }
    }

    companion object {
        private const val CARD_SCALE_RATIO = 0.9F
    }
}
