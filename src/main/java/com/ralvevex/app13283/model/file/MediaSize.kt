package com.ralvevex.app13283.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Pixel size of an image or video frame.
 */
@Parcelize
data class MediaSize(
        val width: Int,
        val height: Int) : Parcelable
