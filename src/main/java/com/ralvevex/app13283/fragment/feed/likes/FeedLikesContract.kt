/*
 * Defines how the likes screen and its presenter talk to each other. The view asks for data
 * through requestLikesList and gets the result back through one of two callbacks. The view also
 * acts as a swipe-refresh listener.
 */
package com.ralvevex.app13283.fragment.feed.likes

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.feed.LikeModel

interface FeedLikesContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {

        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Either argument may be null, and the fragment passes both on to showErrorToast.
         */
        fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestLikesList(feedId: Int)
    }
}
