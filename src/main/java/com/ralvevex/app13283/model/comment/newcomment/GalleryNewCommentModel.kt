/*
 * Pairs a gallery file's id with the text of a new comment.
 */
package com.ralvevex.app13283.model.comment.newcomment

data class GalleryNewCommentModel(val albumFileId: Int, val text: String)
