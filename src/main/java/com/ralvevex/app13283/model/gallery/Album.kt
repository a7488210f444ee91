/*
 * A parcelable gallery album: id, name, image name and item count (default 0).
 */
package com.ralvevex.app13283.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Album(
        val id: Int,
        val name: String?,
        val imageName: String?,
        val itemsCount: Int = 0
) : Parcelable
