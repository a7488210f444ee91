package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.comment.commentmodel.CommentModel

/**
 * Asks the comments screen to delete the comment.
 */
data class CommentDeleteEvent(val comment: CommentModel)
