/*
 * Shows the news feed in a RecyclerView that is filled page by page through the presenter.
 * isLoading and isLast gate further paging through isNeedToLoadMore. requestFeed sets isLoading,
 * each response callback clears it, and isLast follows the latest page. The fragment registers on
 * the default EventBus in onViewCreated and unregisters in onDestroyView, so row actions reach it
 * only while its view exists. Video playback follows the visible window, is paused on pause and is
 * released with the view. Subclasses give the menu, the title display and the item decoration.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.db.model.feed.RCommentCounterModel
import com.ralvevex.app13283.db.model.feed.REditOwnerModel
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13283.model.feed.EditFeedModel
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.feed.FeedModelMock
import com.ralvevex.app13283.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13283.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app13283.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13283.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The news feed: pages of posts loaded as the list is scrolled to its end, pull to refresh, and
 * the row actions (like, share, edit, delete, report) that the rows post on the EventBus. On every
 * resume it picks up what other screens stored meanwhile: a new or edited post, comment counts,
 * likes and the user's edited name or photo.
 */
abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    companion object {
        val TAG: String = BaseNewsFeedFragment::class.java.simpleName
    }

    /**
     * Options menu inflated in onCreateOptionsMenu. setHasOptionsMenu in onCreate makes that
     * callback run.
     */
    @get:MenuRes
    protected abstract val menuResource: Int

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recycler: RecyclerView by view(R.id.recycler_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BaseNewsFeedContract.Presenter
    private lateinit var feedAdapter: BaseFeedAdapter

    /**
     * Set by requestFeed and cleared by both response callbacks. While it is set, no further page
     * is asked for.
     */
    private var isLoading = false
    private var isLast = false

    /**
     * Example: isLast false and isLoading false allows loading more; either one true blocks it.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    abstract fun setToolbarTitle(title: String)

    abstract fun itemDecoration(): RecyclerView.ItemDecoration

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Register and unregister follow the view's lifetime, so a recreated view can register
        // again after the previous view unregistered.
        EventBus.getDefault().register(this)
        // A new presenter for each view, created before the first request below.
        presenter = NewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        initRecycler()

        // The first page is a non-pagination request, shown with the refresh spinner.
        refreshLayout.isRefreshing = true
        requestFeed(false)
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(recycler.context)
        feedAdapter = FeedAdapter(recycler.context, menuController)
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(itemDecoration())
        recycler.adapter = feedAdapter
        // The first playable video inside the visible window gets the shared player.
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(layoutManager) { window ->
            feedAdapter.notifyItemWindowChanged(window)
        })
        // Paging listener built by the base class, with this fragment as its target.
        recycler.addOnScrollListener(getRecyclerListener(layoutManager, this))
    }

    private fun requestFeed(isPagination: Boolean) {
        // Set before the request, so a scroll while it is pending does not ask for another page.
        isLoading = true
        presenter.requestFeedPaginationInfo(isPagination)
    }

    /**
     * Asks for the next page with isPagination true. No cursor is passed from here.
     */
    override fun loadMoreItems() = requestFeed(true)

    override fun onRefresh() {
        Timber.d("onRefresh")
        // A refresh asks for the first page again, with isPagination false.
        refreshLayout.isRefreshing = true
        requestFeed(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(presenter.serverScreenTitle().takeIfNotNullNorEmpty() ?: getString(R.string.NEWS_FEED))
        // These calls run on every resume, in this order, after the title is set.
        presenter.tryGetIncomingPost()
        presenter.tryGetEditFeed()
        presenter.tryGetCommentsCounter()
        presenter.tryGetEditedOwnerModel()
        presenter.getStoredFeedModel()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.isRefreshing = false
        // Lets the presenter cancel pending work, then stops any playing video.
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view, and the bus subscription ends so no event
        // reaches a destroyed view.
        feedAdapter.releasePlayer()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded to the presenter with the request code and the results.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    /**
     * Rows post these events. ThreadMode.MAIN delivers them on the main thread, so the UI work in
     * these handlers is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        // Deletion is requested only after the user confirms the dialog. The result returns
        // through onFeedDeleted.
        requireContext().showDeleteFeedConfirmationDialog(menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        menuController.navigationController.goFeedReport(event.feed.id)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast follows the latest page, so a refresh can set it back to false and paging
        // resumes.
        isLast = response.isLast
        // A null data list is treated as an empty page. isPagination is passed on so the adapter
        // can tell a next page from a fresh first page.
        feedAdapter.updateFeeds(response.data.orEmpty(), isPagination)
        showPlaceholderIfEmpty()
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        // isLast is left as it was, so paging can retry after an error.
        showPlaceholderIfEmpty()
        showErrorMessage(errorId, errorMsg)
    }

    private fun showPlaceholderIfEmpty() {
        // Switches the placeholder to its text state and shows it only while the adapter reports
        // an empty feed list.
        placeholder.showText()
        placeholder.setVisible(feedAdapter.isFeedListEmpty)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun addNewFeed(feed: FeedModel) {
        feedAdapter.addNewFeed(feed)
        showPlaceholderIfEmpty()
    }

    override fun likeRequestSuccess(feed: FeedModel) = feedAdapter.updateFeed(feed)

    override fun updateLikeCounter(feed: FeedModelMock) {
        feedAdapter.updateLikeCounter(feed)
        // Redraws every row after the like counter changes.
        feedAdapter.notifyDataSetChanged()
    }

    override fun onFeedDeleted(deleted: FeedModel) {
        feedAdapter.deleteFeed(deleted)
        showPlaceholderIfEmpty()
    }

    override fun updateCommentCounter(counter: RCommentCounterModel) = feedAdapter.updateCommentCounter(counter)

    override fun editFeed(editedFeed: EditFeedModel) = feedAdapter.editFeed(editedFeed)

    override fun updateOwnerData(item: REditOwnerModel) {
        feedAdapter.updateItemOwner(item)
        // Redraws every row, so the edited owner data appears wherever that owner's posts are
        // shown.
        feedAdapter.notifyDataSetChanged()
    }
}
