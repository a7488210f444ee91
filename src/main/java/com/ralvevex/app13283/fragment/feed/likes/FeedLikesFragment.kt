/*
 * Shows a list of the users who liked one feed item, with pull-to-refresh. The feed id is stored
 * in the fragment arguments by newInstance and read in onViewCreated. onViewCreated also builds
 * the presenter, toolbar, list and refresh layout, then starts the first load. The first load and
 * every swipe refresh both call presenter.requestLikesList. The presenter answers through the
 * success or error callback, and each one stops the spinner. menuController must be set in
 * onAttach before onViewCreated, because the presenter, adapter and colours all use it.
 */
package com.ralvevex.app13283.fragment.feed.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.feed.LikeModel
import com.ralvevex.app13283.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    companion object {

        val TAG: String = FeedLikesFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The feed id is kept in the arguments Bundle so that it is still there when the framework
         * re-creates the fragment.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            val fragment = FeedLikesFragment()
            val args = Bundle()
            args.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = args
            return fragment
        }
    }

    val statusBar by view<View>(R.id.status_bar)
    val toolbar by view<Toolbar>(R.id.toolbar)
    val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler_view)
    val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    /**
     * Taken from the host context in onAttach. onViewCreated needs it before it can build the
     * presenter and adapter.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var likeRecyclerAdapter: LikerAdapter
    /**
     * Stays 0 until onViewCreated reads the argument, and onRefresh reuses the same id.
     */
    private var feedId = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).v("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).v("onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        // A new presenter is made each time the view is created, so a re-created view never reuses
        // an old presenter.
        presenter = FeedLikesPresenter(this, menuController)

        // This throws if the fragment was made without arguments, for example when it was not
        // built through newInstance.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)

        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)

        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // The placeholder is registered as the list's empty view, so the list controls when it
            // is shown.
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = likeRecyclerAdapter
        }
        refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            // Swipe gestures call onRefresh on this fragment, which loads the likes again for the
            // same feedId.
            setOnRefreshListener(this@FeedLikesFragment)
        }

        // This is the first load, and its result arrives in onLikesListRequestSuccess or
        // onLikesListRequestError.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).v("onPause")
        refreshLayout.apply {
            // The spinner is cleared on pause in case a pending request has not yet returned to
            // clear it.
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    /**
     * The navigation drawer stays off on this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onRefresh() {
        Timber.tag(TAG).v("onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.tag(TAG).v("onLikesListRequestSuccess")
        // Both callbacks stop the refresh spinner and switch the placeholder to its text state
        // before they handle the result.
        refreshLayout.isRefreshing = false
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // This requires the fragment to still be attached, because context is asserted non-null
        // here.
        context!!.showErrorToast(errorId, errorMsg)
    }
}
