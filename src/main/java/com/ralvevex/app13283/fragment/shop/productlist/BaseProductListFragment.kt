/*
 * A base fragment for one shop category's product list. onViewCreated builds the presenter and the
 * template's adapter, wires scroll paging and pull-to-refresh, and asks for the first page.
 * Replies arrive in onProductsReceived, which replaces the data, or onGetPaginationProducts, which
 * appends it. Both end in onPageReceived, which clears the loading flags and picks a UiState from
 * the adapter's contents and filter. isLoading keeps one request in flight, and isLast stops
 * paging once a page is marked last. The search item filters the adapter locally, and wish-list
 * changes arrive as EventBus events while the fragment is started.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13283.util.extension.android.optionalView
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

import timber.log.Timber

/**
 * Products of one shop category, loaded page by page as the list is scrolled to its end and
 * filtered by name from the search item of the options menu. Subclasses supply the layout, the
 * layout manager and the toolbar.
 */
abstract class BaseProductListFragment : BaseFragment(), ProductListContract.View {

    /**
     * What the screen shows: the loading state until the first page arrives, then the list, the
     * list narrowed by a search, the empty placeholder or the "nothing found" message.
     */
    enum class UiState { LOADING, SHOW_LIST, SHOW_FILTERED_LIST, EMPTY, NOTHING_FOUND }

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: ProductListContract.Presenter
    /**
     * Set in onViewCreated. Reading itemCount or calling filter before then throws, because the
     * property is lateinit.
     */
    private lateinit var adapter: FilterableProductsListAdapter<*>

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val progressView: View by view(R.id.progress_bar)
    private val paginationProgress: View by view(R.id.pagination_progress)
    private val emptyView: TextView by view(R.id.empty_view)
    /**
     * Optional: a layout without this view simply shows nothing in the NOTHING_FOUND state.
     */
    private val noResultsView: View? by optionalView(R.id.no_results_found_message_view)

    /**
     * Read lazily from the arguments. A fragment whose arguments lack CATEGORY_EXTRA, as set by
     * getCategoryArgumentsBundle, fails here on the null assertion.
     */
    protected val shopCategory: ShopCategoryModel by lazy {
        arguments!!.getParcelable<ShopCategoryModel>(CATEGORY_EXTRA)!!
    }

    /**
     * True from a request until its page or error arrives, which keeps the scroll listener from
     * sending a second request.
     */
    private var isLoading = false
    /**
     * Replaced by each page's isLast, so a refresh whose reply is not the last page turns paging
     * back on.
     */
    private var isLast = false
    /**
     * Stays LOADING until the first reply; while it does, typing a search does not change which
     * views are visible.
     */
    private var uiState = UiState.LOADING

    /**
     * How many products the list shows now, after the search filter.
     */
    protected val itemCount: Int
        get() = adapter.itemCount

    protected abstract val childLayoutManager: RecyclerView.LayoutManager

    /**
     * Must be an adapter position. Paging starts when it equals the last index; for example, with
     * 20 products, position 19 while scrolling down.
     */
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int

    protected abstract fun initToolbar()

    protected abstract fun setTitle(title: String)

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
        // The host must be a MenuActivity, or this cast throws.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made each time the view is created, so a rebuilt view does not reuse
        // the old one.
        presenter = ProductListPresenter(this, menuController)
        adapter = menuController.shopTemplate.createProductListAdapter(menuController)
        recyclerView.layoutManager = childLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the last product comes into view, one request
                // at a time and never while a search narrows the list.
                if (dy > 0 && !isLoading && !isLast && adapter.filterQueue.isEmpty()
                        && findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                    // Set before the request so further scroll events are ignored until the reply
                    // arrives.
                    isLoading = true
                    paginationProgress.setVisible(true)
                    // The adapter's last item id is the cursor, and true marks the request as a
                    // next page.
                    presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
                }
            }
        })
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is the refresh listener, so a pull calls onRefresh.
        refreshLayout.setOnRefreshListener(this)
        emptyView.text = getString(R.string.SHOP_COMING_SOON)
        initToolbar()
        setTitle(shopCategory.name)
        // The loading state is shown before the first request goes out.
        showLoading()
        requestFirstPage()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started. A sticky event posted while stopped is delivered on the
        // next registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuLayoutId(), menu)
        // A new SearchView is built each time the menu is created. Its changes go straight to
        // filter.
        val searchView = SearchView(toolbar.context)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting only clears focus; the list is already filtered on every text change.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filter(newText)
                return true
            }
        })
        // The search item collapses back to its icon, and is shown in the bar only if there is
        // room.
        menu.add(Menu.NONE, R.id.menu_item_search, Menu.NONE, R.string.SHOP_SEARCH)
                .setIcon(android.R.drawable.ic_menu_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The cart counter is refreshed every time the menu is prepared.
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()
        // Stops the refresh spinner when the screen pauses, so it is not left spinning.
        refreshLayout.isRefreshing = false
    }

    /** The subclasses keep one layout manager per fragment: the old list lets it go for the view Back rebuilds. */
    override fun onDestroyView() {
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    override fun onRefresh() {
        // A pull reloads page one without the loading state, so the current list stays visible
        // until the reply.
        requestFirstPage()
    }

    private fun requestFirstPage() {
        isLoading = true
        // A null cursor and false request the first page.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    protected fun showLoading() {
        syncUiWithCurrentState(UiState.LOADING)
    }

    /**
     * The search is matched against lower-cased names, so the query is lower-cased too.
     */
    private fun filter(query: String) {
        adapter.filterList(query.lowercase(Locale.getDefault()).trim())
        // While the first page is loading, the loading screen is kept; onPageReceived applies the
        // filter state once data arrives.
        if (uiState != UiState.LOADING) syncUiWithCurrentState(currentListState())
    }

    private fun currentListState(): UiState = when {
        // With no search, the choice depends only on the data: none gives EMPTY, some gives
        // SHOW_LIST. With a search, no matches gives NOTHING_FOUND.
        adapter.filterQueue.isEmpty() -> if (adapter.isEmpty) UiState.EMPTY else UiState.SHOW_LIST
        adapter.isEmpty -> UiState.NOTHING_FOUND
        else -> UiState.SHOW_FILTERED_LIST
    }

    /**
     * Open so that subclasses can react to state changes. Each state makes exactly one of
     * progress, list, empty or no-results visible.
     */
    open fun syncUiWithCurrentState(uiState: UiState) {
        this.uiState = uiState
        progressView.setVisible(uiState == UiState.LOADING)
        recyclerView.setVisible(uiState == UiState.SHOW_LIST || uiState == UiState.SHOW_FILTERED_LIST)
        emptyView.setVisible(uiState == UiState.EMPTY)
        noResultsView?.setVisible(uiState == UiState.NOTHING_FOUND)
    }

    private fun onPageReceived(isLastPage: Boolean) {
        isLoading = false
        isLast = isLastPage
        refreshLayout.isRefreshing = false
        paginationProgress.setVisible(false)
        // The state is always worked out again here, so an active search keeps the newly loaded
        // page filtered on screen.
        syncUiWithCurrentState(currentListState())
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        Timber.d("onProductsReceived")
        // A null page becomes an empty list, which leads to the EMPTY or NOTHING_FOUND state.
        adapter.setData(products.data.orEmpty())
        onPageReceived(products.isLast)
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        // A next page is appended to what is already loaded.
        adapter.appendData(products.data.orEmpty())
        onPageReceived(products.isLast)
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        refreshLayout.isRefreshing = false
        paginationProgress.setVisible(false)
        // Only a failed first load leaves the loading screen. A failed next page or refresh keeps
        // what is shown.
        if (uiState == UiState.LOADING) syncUiWithCurrentState(currentListState())
        // No toast is shown once the fragment has no context.
        context?.showErrorToast(serverErrorId, serverErrorMsg)
    }

    override fun toggleWishListButton(product: ProductModel) {
        // Flips the flag on the product object itself, then asks the adapter to redraw that
        // product.
        product.isWished = !product.isWished
        adapter.updateProduct(product)
    }

    /**
     * A wish click of a row flips the product at once and asks the server; a failure flips it
     * back through toggleWishListButton. The sticky event of the details screen only carries the
     * state it has set, so it is copied without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWishButtonClicked(event: WishButtonClickedEvent) {
        val product = event.product
        val bus = EventBus.getDefault()
        if (bus.getStickyEvent(WishButtonClickedEvent::class.java) === event) {
            // A sticky event stays held until it is removed. Removing it here stops it from being
            // delivered again on the next onStart.
            bus.removeStickyEvent(event)
            adapter.updateProduct(product)
            return
        }
        // The old state picks the request. For example, a wished product is flipped to not wished,
        // and its removal is requested.
        val wasWished = product.isWished
        toggleWishListButton(product)
        if (wasWished) presenter.requestRemoveFromWishList(product) else presenter.requestAddToWishList(product)
    }

    /**
     * Builds the arguments that the shopCategory property reads back.
     */
    fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle = Bundle().apply {
        putParcelable(CATEGORY_EXTRA, category)
    }

    companion object {
        val TAG: String = BaseProductListFragment::class.java.simpleName
        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
    }
}
