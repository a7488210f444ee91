/*
 * Names by its id the gallery file whose like is toggled.
 */
package com.ralvevex.app13283.model.gallery

data class ToggleAlbumItemLikeModel(val albumFileId: Int)
