/*
 * Model-view-presenter contract for the news feed screen, split into a View and a Presenter. The
 * View gets results back: new or deleted feeds, like and comment counters, pages of feeds, edits,
 * owner updates and errors. It is also a swipe-refresh listener, so pull-to-refresh events reach
 * it directly. The Presenter is an abstract BasePresenter holding the actions the screen can
 * request; most of them return Unit, so their results can only come back through the View
 * callbacks.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.db.model.feed.RCommentCounterModel
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.FeedModelMock

interface BaseNewsFeedContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {

        fun addNewFeed(feed: FeedModel)

        fun updateLikeCounter(feed: FeedModelMock)

        fun likeRequestSuccess(feed: FeedModel)

        /**
         * Receives a whole PaginationResponse plus a flag with the same name as
         * requestFeedPaginationInfo's parameter.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination : Boolean)

        /**
         * Both the error id and the message are nullable, so implementations must handle either or
         * both being missing; showErrorMessage below has the same shape.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)

        fun showErrorMessage(errorId: Int?, errorMsg: String?)

        fun onFeedDeleted(deleted: FeedModel)

        fun updateCommentCounter(counter: RCommentCounterModel)

        fun editFeed(editedFeed: EditFeedModel)

        fun updateOwnerData(item: REditOwnerModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun canUserPostFeed(): Boolean

        /**
         * Only the request code and the grant results arrive, with no permission names, so a
         * result can only be matched by request code and position.
         */
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        /**
         * Takes the list adapter along with the feed, which gives the presenter a handle on the
         * list it is acting for.
         */
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)

        abstract fun serverScreenTitle(): String

        abstract fun onPause()

        abstract fun clearLikeStorage()

        abstract fun requestFeedDelete(feed: FeedModel)

        abstract fun tryGetCommentsCounter()

        abstract fun tryGetEditFeed()

        abstract fun tryGetIncomingPost()

        abstract fun requestFeedPaginationInfo(isPagination : Boolean)

        /**
         * Despite the get prefix this returns nothing, so the stored model can reach the screen
         * only by some other path.
         */
        abstract fun getStoredFeedModel()

        abstract fun tryGetEditedOwnerModel()
    }
}
