package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Asks the screen showing the post to open the report screen for it.
 */
data class FeedReportEvent(val feed: FeedModel)
