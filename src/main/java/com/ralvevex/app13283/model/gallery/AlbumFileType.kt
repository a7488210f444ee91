package com.ralvevex.app13283.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * URL is a hosted video (e.g. YouTube) given by its link.
 */
enum class AlbumFileType {
    @SerializedName("0") IMAGE,
    @SerializedName("1") VIDEO,
    @SerializedName("2") URL
}
