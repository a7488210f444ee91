/*
 * Shows one post attachment in a list row, drawing either a file still on the device or one
 * already on the server. bind stores the attachment, takes the local branch when both kinds are
 * present, and wires the remove button to the delete listener. Each branch then sets the image,
 * video marker, crop button and upload overlays. Because rows are recycled, both branches set the
 * visibility of every overlay, so nothing carries over from the item shown before.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.file.FeedAttachment
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13283.util.getThumbnailFromVideo

class PostAttachmentViewHolder constructor(root: View,
                                           private val menuController: MenuController,
                                           private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                                           private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener
) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn: FrameLayout = root.findViewById(R.id.button_remove)
    private val removeIcon: ImageView = root.findViewById(R.id.icon_remove)
    private val videoMarkerView: View = root.findViewById(R.id.video_marker_area)
    private val progressView: View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay: View = root.findViewById(R.id.upload_done_overlay)
    private val cropView: View = root.findViewById(R.id.crop)

    private var attachment: FeedAttachment? = null

    fun getImageView(): ImageView = imageView

    init {
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment
        // The local attachment wins when both are set. If neither is set, the image and overlays
        // keep whatever the previous item left, and only the remove listener is refreshed.
        if (attachment.localAttachment != null) {
            bindLocalAttachment(attachment.localAttachment!!)
        } else if (attachment.serverAttachment != null) {
            bindServerAttachment(attachment.serverAttachment!!)
        }
        // This is reassigned on every bind, so a recycled row deletes the attachment it now shows
        // rather than an earlier one.
        removeBtn.setOnClickListener {
            onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
        }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // Crop is offered only for local non-video files. Server files always hide it.
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            // A video has no image URI to show directly, so a frame bitmap is taken from the file
            // path instead.
            var tb = getThumbnailFromVideo(localAttachment.fileUri.path)
            imageView.setImageBitmap(tb)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            // The crop listener is set only here. In the video branch the crop view is GONE, so a
            // listener left from an earlier item cannot receive clicks.
            cropView.setOnClickListener { onCropListener.onAttachmentCropClicked(localAttachment) }
        }

        // The spinner follows isUploading, while the done overlay follows isUploadedFileExists;
        // the two are checked independently of each other.
        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments are already uploaded, so crop and progress stay hidden and the done
        // overlay is always shown.
        cropView.visibility = View.GONE

        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            // For videos the server thumbnail is loaded; for images the file itself is loaded.
            // Both pass the same placeholder resource.
            menuController.imageDownloader.downloadArtyGeekImage(imageView,
                    serverAttachment.thumbnail, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView,
                    serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }

        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
