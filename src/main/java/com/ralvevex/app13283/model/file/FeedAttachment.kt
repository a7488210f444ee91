package com.ralvevex.app13283.model.file

import android.os.Parcelable
import com.ralvevex.app13283.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * An attachment of a post being written: either a local file or one already on the server.
 */
@Parcelize
data class FeedAttachment(
        val localAttachment: AttachmentModel?,
        val serverAttachment: ServerAttachment?) : Parcelable {

    companion object {
        fun newLocalAttachmentInstance(attachment: AttachmentModel) = FeedAttachment(attachment, null)

        fun newServerAttachmentInstance(attachment: ServerAttachment) = FeedAttachment(null, attachment)
    }
}
