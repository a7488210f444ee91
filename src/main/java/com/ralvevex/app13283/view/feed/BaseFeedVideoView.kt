package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet

/**
 * A video post. Its layout holds the media_container with the player (post_video), the thumbnail
 * and its play button, and the description; VideoViewController and the row's holder bind them.
 */
abstract class BaseFeedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr)
