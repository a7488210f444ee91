package com.ralvevex.app13283.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * fileName is the server name of the stored file; thumbnail is set for videos.
 */
@Parcelize
data class UploadedFileModel(
        val fileName: String,
        val thumbnail: String?,
        val displayName: String?) : Parcelable
