package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Asks the screen showing the post to share it.
 */
data class FeedShareEvent(val feed: FeedModel)
