package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Asks the screen showing the post to confirm and delete it.
 */
data class FeedDeleteEvent(val feed: FeedModel)
