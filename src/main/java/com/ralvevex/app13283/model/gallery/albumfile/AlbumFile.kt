package com.ralvevex.app13283.model.gallery.albumfile

import android.os.Parcelable
import com.ralvevex.app13283.model.gallery.AlbumFileType
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable for single-item bundles and Serializable for the pager's item list.
 */
@Parcelize
data class AlbumFile(
        val id: Int,
        val type: AlbumFileType = AlbumFileType.IMAGE,
        val fileName: String? = null,
        val thumbnail: String? = null,
        val youTubeUrl: String? = null,
        var amountOfLikes: Int = 0,
        val amountOfComments: Int = 0,
        var isLiked: Boolean = false
) : Parcelable, Serializable
