/*
 * Open Graph preview fields of a link; each may be absent. Parcelable.
 */
package com.ralvevex.app13283.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OpenGraph(
        val title: String?,
        val description: String?,
        val image: String?,
        val url: String?
) : Parcelable
