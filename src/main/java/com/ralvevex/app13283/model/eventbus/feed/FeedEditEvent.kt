package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Asks the screen showing the post to open it in the edit screen.
 */
data class FeedEditEvent(val feed: FeedModel)
