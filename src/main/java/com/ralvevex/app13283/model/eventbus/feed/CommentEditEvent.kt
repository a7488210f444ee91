package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.comment.commentmodel.CommentModel

/**
 * Asks the comments screen to put the comment into edit mode.
 */
data class CommentEditEvent(val comment: CommentModel)
