/*
 * Shows the user's purchase history as a paged, swipe-refreshable list. onViewCreated builds the
 * views and a MyPurchaseListPresenter, then asks for the first page, and the presenter answers
 * through onPurchasesPaginationInfoRequestSuccess or showErrorToast. isLast and isLoading, set
 * around those calls, decide whether scrolling asks for another page. Deletions arrive as
 * PurchaseDeleteEvent on EventBus, go to the presenter, and come back through onPurchaseDeleted,
 * which posts PurchaseDeletedEvent and updates the adapter.
 */
package com.ralvevex.app13283.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.eventbus.TryAgainEvent
import com.ralvevex.app13283.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13283.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13283.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13283.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.showSnackbar
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(),
        MyPurchaseListContract.View {

    companion object {

        fun newInstance() = MyPurchaseListFragment()
    }

    private val root: LinearLayout by view(R.id.root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var presenter: MyPurchaseListContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter
    private lateinit var menuController: MenuController
    /**
     * Taken from the latest response; once true, isNeedToLoadMore refuses further pages until a
     * later response clears it.
     */
    private var isLast: Boolean = false
    /**
     * True while a page request is waiting for its success or error callback.
     */
    private var isLoading: Boolean = false

    /**
     * Reads menuController, so it is only usable after onAttach has run.
     */
    override val layoutResId: Int get() {
        return menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()
    }

    override fun getPresenter(): MyPurchaseListContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other context fails this cast with
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so each created view registers once; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        initRefreshLayout()
        // Must come before the first request because it creates recyclerAdapter, which the success
        // callback updates.
        initRecycler()
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener {
            refreshLayout.isRefreshing = true
            // Passes isPagination false, which the success callback hands on to the adapter
            // unchanged.
            getPurchasesPaginationInfo(false)
        }
    }

    private fun initRecycler() = recycler.apply {
        addItemDecoration(LineDividerItemDecorator(
                ContextCompat.getDrawable(context!!, R.drawable.recycler_profile_line_divider)))
        val manager = LinearLayoutManager(activity)
        layoutManager = manager
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        adapter = recyclerAdapter
        addOnScrollListener(RecyclerBottomScrolledListener(manager, this@MyPurchaseListFragment))
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        isLoading = true
    }

    /**
     * Another page is requested only when the last response was not the final page and no request
     * is in flight.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>,
                                                         isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        var purchaseModels = response.data
        // Null or empty data leaves the adapter untouched. The card stays visible only when paging
        // past existing rows, e.g. an empty third page under 20 shown items; an empty first load
        // or refresh hides it.
        if (purchaseModels.isNullOrEmpty()) {
            card.setVisible(isPagination && recyclerAdapter.itemCount != 0)
        } else {
            card.setVisible(true)
            recyclerAdapter.updatePurchases(purchaseModels, isPagination)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        isLoading = false
        // The block given to showSnackbar posts a TryAgainEvent for other subscribers instead of
        // re-requesting here.
        root.showSnackbar(errorId, errorMsg) {
            EventBus.getDefault().post(TryAgainEvent())
        }
    }

    /**
     * MAIN mode delivers this on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // Notifies other subscribers before removing the row from this list's adapter.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }
}
