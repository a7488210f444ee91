package com.ralvevex.app13283.model.eventbus.feed

/**
 * Tells other screens that a post of the user was deleted; it names no post.
 */
class FeedDeletedEvent
