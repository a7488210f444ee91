/*
 * Shows the booking categories that come back from a presenter in a list, with pull-to-refresh and
 * an empty-state placeholder. onAttach gets the MenuController from the host activity, so it must
 * run before onViewCreated, which uses it to build the presenter, adapter and colors and then
 * starts the first request. The presenter answers through the success or error callback. Both
 * callbacks stop the refresh spinner, switch the flipper to child 1 and show the placeholder text.
 * Subclasses supply the layout and decide where the toolbar title goes.
 */
package com.ralvevex.app13283.fragment.booking.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.booking.BookingCategory
import com.ralvevex.app13283.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

// Base fragment that displays the visible booking categories
abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {
    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingCategoryContract.Presenter
    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recyclerview)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private lateinit var recyclerAdapter: BookingCategoryAdapter

    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity has to implement MenuController, because the presenter, the adapter
        // and the brand colors all depend on this field.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created, so a recreated view never keeps
        // the presenter of the previous view.
        presenter = BookingCategoryPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)

        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // The first load starts as soon as the views are wired, and onRefresh later repeats this
        // same call.
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the server-provided navigation title, and falls back to the CATEGORIES string
        // resource when that expression yields null.
        val title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES)
        setToolbarTitle(title)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the fragment pauses, so it does not keep spinning on return if no
        // callback cleared it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        // Success and error both switch to the flipper's second child (index 1), so the list area
        // is shown in either case.
        viewFlipper.displayedChild = 1
        placeholder.showText()

        // Only categories with isVisible set reach the adapter. For example, 5 fetched with 2
        // hidden gives 3 rows, and if all are hidden the list is empty.
        recyclerAdapter.setBookingCategories(bookingCategories.filter(BookingCategory::isVisible))
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // context!! throws if the error callback arrives after the fragment has been detached.
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = true
}
