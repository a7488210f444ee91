/*
 * Pairs a comment's id with its new text for an edit.
 */
package com.ralvevex.app13283.model.comment

data class EditCommentModel(val id: Int, val text: String)
