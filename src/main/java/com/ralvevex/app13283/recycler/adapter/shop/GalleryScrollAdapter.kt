/*
 * Shows a strip of media attachments with one position marked as selected, starting at 0. Videos
 * use their thumbnail as the image source; other attachments use their file name.
 * setMenuController must be called before the first bind because the controller is lateinit, and
 * setAttachments accepts only lists of two or more items.
 */
package com.ralvevex.app13283.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.model.serverattachment.isVideo
import com.ralvevex.app13283.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) :
    androidx.recyclerview.widget.RecyclerView.Adapter<GalleryScrollViewHolder>() {

    /**
     * Defaults to 0, so the first attachment is highlighted until another position is chosen.
     */
    private var lastSelectedPosition = 0
    private lateinit var menuController: MenuController
    private val attachments = arrayListOf<ServerAttachment>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(viewGroup inflate R.layout.item_gallery_scroll)
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        val url = if (attachment.isVideo()) {
            attachment.thumbnail
        } else {
            attachment.fileName
        }

        holder.bind(
            position = position,
            imageName = url,
            menuController = menuController,
            mediaFileDimension = mediaFileDimension,
            attachments = attachments,
            isSelected = lastSelectedPosition == position
        )
    }

    override fun getItemCount(): Int = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // A null, empty or single-item list fails here with IllegalArgumentException. For example,
        // a list of one image throws.
        require(!(attachments == null || attachments.size <= 1)) {
            "images must be not " +
                     "null and " +
                     "more " +
                     "than 1"
        }

        this.attachments.apply {
            clear()
            addAll(attachments)
        }
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * Only resets the index; nothing is redrawn until the next notify or rebind.
     */
    fun resetState() {
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        if (lastSelectedPosition != position) {
            // The rebind happens on a later layout pass, after lastSelectedPosition is assigned
            // below, so the holders see the new value.
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }

}
