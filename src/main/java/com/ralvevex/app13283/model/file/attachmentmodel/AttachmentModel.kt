package com.ralvevex.app13283.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A picked local file; uploadedFile is set once the upload has succeeded.
 */
@Parcelize
data class AttachmentModel(
        val fileUri: Uri,
        val type: ServerAttachmentType,
        var uploadedFile: UploadedFileModel? = null,
        var isUploading: Boolean = false) : Parcelable

fun AttachmentModel.isUploadedFileExists(): Boolean = uploadedFile != null
