/*
 * Shows a fixed list of feed attachments in a RecyclerView. Each row is inflated from the new-post
 * attachment layout that the MenuController's feed template supplies. The crop and delete
 * listeners are passed to every view holder. The crop callback takes an AttachmentModel, while the
 * delete callback takes the whole FeedAttachment. The list is kept exactly as given, and the
 * adapter has no method to change it.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.FeedAttachment
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(
    private val attachments: List<FeedAttachment>,
    private val menuController: MenuController,
    private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
    private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener
) : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        // The position indexes straight into attachments, so it stays valid only while the list
        // size matches what getItemCount reported.
        holder.bind(attachments[position])
    }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder = PostAttachmentViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false),
        menuController,
        onAttachmentCropClickedListener,
        onAttachmentDeleteClickedListener
    )

    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}
