/*
 * Shows wishes in a paged list with swipe-to-refresh and a confirmed delete. The presenter is
 * created once the views are ready and fetches the first page. Pulling to refresh starts over from
 * that page, and scrolled paging asks for the next one. Results come back through the view
 * callbacks, which clear the loading flags. EventBus carries delete requests in and deletion
 * notices out.
 */
package com.ralvevex.app13283.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.TryAgainEvent
import com.ralvevex.app13283.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13283.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app13283.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.view.destroy
import com.ralvevex.app13283.util.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    /**
     * menuController is cast from the host context in onAttach, and layoutResId reads it, so the
     * layout can only be resolved after attachment.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter

    private val root: FrameLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.listLayout)
    protected val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var recyclerAdapter: MyWishListAdapter

    /**
     * isLoading is set when a refresh or next page is requested and is cleared by either result
     * callback; isLast copies the flag from the latest response.
     */
    private var isLoading = false
    private var isLast = false

    override val layoutResId: Int get() {
        return menuController.mainTemplate.getMyWishListFragmentLayoutId()
    }

    /**
     * Once a response says isLast, this returns false until a later response, such as a refresh,
     * clears the flag.
     */
    override fun isNeedToLoadMore(): Boolean {
        return !isLast && !isLoading
    }

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun getPresenter(): MyWishListContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so WishDeleteEvent is only handled
        // while the view exists.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()
        // The presenter is created after initRecycler because its success callback writes to
        // recyclerAdapter. The first request passes false, so loading starts from the first page.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // Passing false makes the presenter drop its cursor, so the refresh reloads from the
            // first page.
            getWishesPaginationInfo(false)
        }
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(activity)
        val itemDecoration = menuController.mainTemplate.getMyWishListItemDecoration(recycler.context)
        if (itemDecoration != null)
            recycler.addItemDecoration(itemDecoration)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
    }

    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        // Other subscribers learn of the deletion through WishDeletedEvent, and the row is then
        // removed from the adapter.
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // Stops the spinner and clears isLoading so that a failed load does not block later
        // paging.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The snackbar action posts TryAgainEvent, and this fragment does not subscribe to that
        // event itself.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Example: a continuation page of 5 wishes with isLast true goes to the adapter with
        // isPagination true, and paging then stops. An empty continuation page with 10 rows shown
        // keeps the list visible, while an empty first page hides it.
        isLast = response.isLast
        // Null or empty data hides the list unless earlier pages are already shown; otherwise the
        // list is shown and the adapter is told whether the page is a continuation.
        response.data?.takeIf { it.isNotEmpty() }?.run {
            recycler.setVisible(true)
            recyclerAdapter.updateWishList(this, isPagination)
        } ?: recycler.setVisible(isPagination && recyclerAdapter.itemCount > 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // Nothing is deleted until the positive button is pressed. The presenter then removes
        // event.wish, and on success onProductRemovedFromWishList updates the list.
        ConfirmationDialogBuilder(context!!, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
            .setNegativeButton(R.string.CANCEL, { it.dismiss() })
            .setPositiveButton(R.string.DELETE, {
                it.dismiss()
                presenter.requestDeleteFromWishList(event.wish)
            })
            .show()
    }

    companion object {

        fun newInstance(): MyWishListFragment {
            return MyWishListFragment()
        }
    }
}
