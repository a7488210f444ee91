/*
 * Shows a user's feed posts in a paged list with pull-to-refresh, and routes actions on those
 * posts to a presenter or to navigation. Once the view exists, the fragment subscribes to the
 * default EventBus, sets up the spinner and the list, then creates the presenter and asks it for
 * the first page. The presenter answers through the View callbacks below. Two flags, isLoading and
 * isLast, decide whether scrolling to the bottom may request another page. Adapter video is paused
 * in onPause and released when the view is destroyed.
 */
package com.ralvevex.app13283.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.account.usermodel.fromUserProfile
import com.ralvevex.app13283.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13283.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app13283.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app13283.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app13283.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.view.destroy
import com.ralvevex.app13283.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout: SwipeRefreshLayout by view(R.id.pullToRefresh)
    private val recycler: RecyclerView by view(R.id.feedList)

    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController or attaching throws ClassCastException.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyFeedListContract.Presenter
    private lateinit var feedAdapter: BaseFeedAdapter

    /**
     * isLoading is true from when a page request is sent until a success or error callback clears
     * it. isLast comes from the latest response. Both feed isNeedToLoadMore, so no further request
     * is made while one is in flight or after the final page.
     */
    private var isLoading: Boolean = false
    private var isLast: Boolean = false

    /**
     * This getter reads menuController on every access, so it works only after onAttach has run.
     */
    override val layoutResId get() = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecyclerView()
        presenter = MyFeedListPresenter(this, menuController)
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A refresh asks for the list with isPagination false, as the first load does, and the
        // spinner stays on until a success or error callback turns it off.
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            getFeedPaginationInfo(false)
        }
    }

    private fun initRecyclerView() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(recycler.context))
        val linearLayoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = linearLayoutManager
        feedAdapter = ProfileFeedAdapter(recycler.context, menuController)
        recycler.adapter = feedAdapter
        // Each change in the visible item window is forwarded to the adapter's
        // notifyItemWindowChanged.
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(linearLayoutManager) { window ->
            feedAdapter.notifyItemWindowChanged(window)
        })
        // The listener is given this fragment, so reaching the bottom calls isNeedToLoadMore and
        // then loadMoreItems below.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this))
    }

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = getFeedPaginationInfo(true)

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        feedAdapter.releasePlayer()
        Timber.d("onDestroyView")
        // Pairs with the register call in onViewCreated; EventBus throws if the same subscriber
        // registers twice, so each view lifetime needs exactly one of each.
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        presenter.requestToggleLike(event.feed, feedAdapter)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The delete request goes to the presenter only if the user confirms the dialog; context!!
        // throws if the fragment is no longer attached.
        context!!.showDeleteFeedConfirmationDialog(menuController) {
            presenter.requestFeedDelete(event.feed)
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        val navController = menuController.navigationController
        // If the profile already has a conversation, that chat room opens; otherwise a new chat
        // starts with a user model built from the profile.
        event.userProfile.conversation?.let(navController::goExistedChatRoom) ?:
                navController.goInitialChatRoom(event.userProfile.fromUserProfile())
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers are told about the deletion before the item is removed from this
        // list's adapter.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // The spinner is reset here only if a pull refresh was showing; the loading flag always.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Example: a page of 5 items with isLast true shows the list and passes the items to
     * updateFeeds; afterwards isNeedToLoadMore returns false. An empty first page hides the list,
     * while an empty later page keeps 20 shown items visible.
     */
    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = modelList.isLast
        // A null or empty page hides the list unless earlier pages are shown; otherwise it is shown
        // and updated.
        feedModelListData(modelList)?.let {
            recycler.setVisible(true)
            feedAdapter.updateFeeds(it, isPagination)
        } ?: recycler.setVisible(isPagination && feedAdapter.itemCount > 0)
    }

    // Non-empty page data, or null when the page has nothing to show
    private fun feedModelListData(modelList: PaginationResponse<FeedModel>) =
            modelList.data?.takeIf(Collection<FeedModel>::isNotEmpty)

    companion object {
        // Creates the fragment with no arguments; everything it needs comes from the host activity
        // in onAttach.
        fun newInstance() = MyFeedListFragment()
    }
}
