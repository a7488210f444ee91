package com.ralvevex.app13283.model.eventbus.feed

import com.ralvevex.app13283.model.feed.FeedModel

/**
 * Posted by a post's like button after it has toggled the like locally; the screen sends the toggle to the server.
 */
data class FeedLikeEvent(val feed: FeedModel)
