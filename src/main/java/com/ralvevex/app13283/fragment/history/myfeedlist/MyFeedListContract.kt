/*
 * Links the user's own feed list screen with its presenter: the presenter loads feed pages,
 * toggles likes, deletes and shares feeds, and the view gets the results through its callbacks.
 */
package com.ralvevex.app13283.fragment.history.myfeedlist

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.feed.FeedModel

interface MyFeedListContract {

    interface View : BasePaginationListView {

        /**
         * Gets a loaded page of feeds; the page's isLast says whether another page follows.
         */
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)

        fun onFeedDeleted(feed: FeedModel)

        /**
         * errorId is a string resource id; either argument may be null.
         */
        fun showErrorMessage(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * isPagination asks for a further page rather than the first one.
         */
        abstract fun requestUserFeedList(isPagination: Boolean)

        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        /**
         * Stops work that must not outlive the visible screen, such as a running share.
         */
        abstract fun onPause()
    }
}
