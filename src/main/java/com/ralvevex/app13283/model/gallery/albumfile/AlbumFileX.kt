package com.ralvevex.app13283.model.gallery.albumfile

import com.ralvevex.app13283.model.gallery.AlbumFileType

/**
 * Images are previewed by the file itself, videos and links by their thumbnail.
 */
fun AlbumFile.previewImage(): String? = if (type == AlbumFileType.IMAGE) fileName else thumbnail
