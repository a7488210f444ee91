/*
 * Pairs a post's id with the text of a new comment.
 */
package com.ralvevex.app13283.model.comment.newcomment

data class FeedNewCommentModel(val feedId: Int, val text: String)
