/*
 * Loads the likes of a feed item from the feed repository and sends the result straight to the
 * view's success or error callback. The repository comes from the MenuController that is passed in
 * when the presenter is built.
 */
package com.ralvevex.app13283.fragment.feed.likes

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.FeedRepository

import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View,
                         menuController: MenuController) : FeedLikesContract.Presenter() {

    companion object {
        private val TAG = FeedLikesPresenter::class.java.simpleName
    }

    private val requestManager: FeedRepository

    init {
        requestManager = menuController.feedRepository
    }

    /**
     * Every call, including each swipe refresh, starts a new repository request that runs under
     * the presenter's coroutineContext.
     */
    override fun requestLikesList(feedId: Int) {
        Timber.tag(TAG).v("requestLikesList ".plus(feedId))
        requestManager.getFeedLikes(
            feedId,
            coroutineContext,
            view::onLikesListRequestSuccess,
            view::onLikesListRequestError)
    }
}
