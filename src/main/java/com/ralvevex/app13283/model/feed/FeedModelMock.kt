package com.ralvevex.app13283.model.feed

/**
 * The like counter of one post, kept in preferences between screens.
 */
data class FeedModelMock(val id: Int, val likesCount: Int)
