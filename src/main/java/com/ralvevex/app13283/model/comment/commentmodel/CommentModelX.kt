package com.ralvevex.app13283.model.comment.commentmodel

/**
 * Only comments written by clients lead to a profile.
 */
fun CommentModel.isClient(): Boolean = commentOwner?.isClient == true
