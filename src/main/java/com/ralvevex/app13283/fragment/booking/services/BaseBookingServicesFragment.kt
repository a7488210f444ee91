/*
 * Shows the booking services of one category and lets the user pick one, while subclasses supply
 * the layout, the adapter and how the toolbar title is set. On view creation it reads the category
 * id and name from the arguments and builds a BookingServicesPresenter bound to itself. It then
 * wires the recycler, placeholder and swipe-to-refresh, and asks the presenter for services.
 * Results come back through the success or error callbacks, and both stop the refresh spinner.
 * Tapping a service either opens the booking calendar directly or, when the service has add-ons,
 * makes it the presenter's selected service.
 */
package com.ralvevex.app13283.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    companion object {
        val TAG: String = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        /**
         * Index of the flipper child that holds the list; success and error both switch to it, so
         * the list or its empty placeholder replaces whatever child was shown first.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.booking_service_recycler_view)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingServicesContract.Presenter
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter
    /**
     * Set in onViewCreated; a missing argument becomes an empty string, which onResume replaces
     * with the default title.
     */
    protected lateinit var categoryName: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Resolved at attach time so it is ready before onViewCreated passes it to the presenter
        // and reads its brandColor.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME) ?: ""
        presenter = BookingServicesPresenter(this, menuController, categoryId)

        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)

        // Must come after the presenter is created, because subclass adapters bind presenter
        // members such as presenter::additionalServiceItemClick, which would throw on an
        // uninitialized lateinit.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener because the View contract extends OnRefreshListener;
        // onRefresh repeats the same request.
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultTitle = getString(R.string.SERVICES)
        // Reapplied on every resume, falling back to the SERVICES string when
        // takeIfNotNullNorEmpty yields null.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not left running when a request is still unanswered at pause
        // time.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Either the resource id or the raw message may be null; both are handed to the toast
        // helper.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = false

    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter

    /**
     * With no add-ons, a tap goes straight to the calendar with an empty add-on list. Otherwise
     * the tap only selects the service: if serviceId is 5 and service 7 is tapped, serviceId
     * becomes 7 and that row is highlighted and scrolled to, while tapping 5 again does nothing.
     */
    protected open fun getOnBookingServiceItemClick(): (BookingService, Int) -> Unit = { bookingService: BookingService, position: Int ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController
                    .goBookingCalendar(bookingService.id, bookingService.title,
                            bookingService.description, arrayListOf())
        } else if (presenter.serviceId != bookingService.id) {
            presenter.serviceId = bookingService.id
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
        Unit
    }
}
