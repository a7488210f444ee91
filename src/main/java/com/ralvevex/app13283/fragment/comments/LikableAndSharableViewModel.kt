/*
 * Gives a single like-and-share interface over a feed item or a gallery album file. Only one of
 * the two is meant to be set. When both are set, feedModel takes precedence for every read and for
 * share. Changing liked updates the wrapped model at once and sends the toggle request through the
 * presenter.
 */
package com.ralvevex.app13283.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

class LikableAndSharableViewModel(private val feedModel: FeedModel? = null,
                                  private val albumFile: AlbumFile? = null,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {
    /**
     * If both models are null, albumFile!! throws here, during construction.
     */
    val id: Int = feedModel?.id ?: albumFile!!.id
    var liked: Boolean
        get() = feedModel?.isLiked ?: (albumFile!!.isLiked)
        set(value) {
            feedModel?.isLiked = value
            albumFile?.isLiked = value
            presenter.requestToggleLike(id)
            likesOffset += if (value) 1 else -1
            feedModel?.let { it.likesCount += likesOffset }
            albumFile?.let { it.amountOfLikes += likesOffset }
            // The offset is reset after each set, so each assignment changes the count by exactly
            // one.
            likesOffset = 0
        }
    private var likesOffset = 0
    val likesCount: Int
        get() =  feedModel?.likesCount ?: albumFile!!.amountOfLikes

    fun share() {
        when {
            // A feed item is shared as a feed item even if an album file is also present.
            feedModel != null -> presenter.shareFeedItem(fragment, feedModel)
            albumFile != null -> presenter.shareGalleryItem(fragment, albumFile)
            else -> throw IllegalStateException("One of those options should be non null")
        }
    }
}
