/*
 * Sizes a feed item's media container to the full screen width and a height that keeps the first
 * media's aspect ratio, using 400dp when either dimension is zero.
 */
package com.ralvevex.app13283.view.feed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.dp2px
import com.ralvevex.app13283.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400f

fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var containerHeight: Int = resources.dp2px(DEFAULT_MEDIA_CONTAINER_HEIGHT_DP)
    // Callers must pass a model whose first media size is known; a null size throws
    // NullPointerException.
    val mediaSize = feedModel.firstMediaSize()!!
    val width = mediaSize.width
    val height = mediaSize.height
    if (width != 0 && height != 0) {
        val aspectRatio: Float = height.toFloat() / width.toFloat()
        // Equals screenWidth * height / width. For example, a 1080px screen and 1000x500 media
        // give 540px. A zero dimension keeps the 400dp default.
        containerHeight = (screenWidth * aspectRatio).toInt()
    }

    // The container's parent must be a LinearLayout, or this cast throws ClassCastException;
    // reassigning the params below requests a new layout.
    val params = mediaContainer.layoutParams as LinearLayout.LayoutParams
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = containerHeight
    mediaContainer.layoutParams = params
}
