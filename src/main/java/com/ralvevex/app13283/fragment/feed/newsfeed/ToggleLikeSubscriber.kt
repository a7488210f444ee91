package com.ralvevex.app13283.fragment.feed.newsfeed

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.ToggleFeedLikeModel

import kotlin.coroutines.CoroutineContext

import timber.log.Timber

/**
 * Keeps the feed, adapter and listener of the latest request; each request's error is applied to
 * the feed and adapter that request was made with.
 */
class ToggleLikeSubscriber(private val feedRepository: FeedRepository) {

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    /**
     * Calling onError before any request throws, because these fields are still unset.
     */
    private lateinit var onErrorListener: ((errorId: Int?, message: String?) -> Unit)

    fun request(
        coroutineContext: CoroutineContext,
        feed: FeedModel,
        adapter: RecyclerView.Adapter<*>,
        success: () -> Unit = {},
        onErrorListener: ((errorId: Int?, message: String?) -> Unit)
    ) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener

        val model = ToggleFeedLikeModel(feed.id)
        // Errors are routed through revertLike so the caller's listener runs first and the feed and
        // adapter are updated afterwards.
        feedRepository.toggleFeedLike(model, coroutineContext, success) { errorId, errorMsg ->
            Timber.tag(TAG).v("onError")
            revertLike(feed, adapter, onErrorListener, errorId, errorMsg)
        }
    }

    fun onError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onError")

        revertLike(feed, adapter, onErrorListener, errorId, errorMsg)
    }

    private fun revertLike(
        feed: FeedModel,
        adapter: RecyclerView.Adapter<*>,
        onErrorListener: ((errorId: Int?, message: String?) -> Unit),
        errorId: Int?,
        errorMsg: String?
    ) {
        onErrorListener.invoke(errorId, errorMsg)

        feed.isLiked = !feed.isLiked
        feed.likesCount = if (!feed.isLiked) feed.likesCount - 1 else feed.likesCount + 1
        adapter.notifyDataSetChanged()
    }
}
