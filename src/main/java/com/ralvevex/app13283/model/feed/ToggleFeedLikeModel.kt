/*
 * Names by its id the post whose like is toggled.
 */
package com.ralvevex.app13283.model.feed

data class ToggleFeedLikeModel(val feedId: Int)
