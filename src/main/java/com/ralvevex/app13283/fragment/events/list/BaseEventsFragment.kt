/*
 * A reusable event-list screen that shows events in a paginated, pull-to-refresh RecyclerView
 * inside a ViewFlipper. It sends user actions to an EventsPresenter and draws that presenter's
 * results. onAttach takes the MenuController from the host activity. onViewCreated then builds the
 * presenter, wires the list and refresh layout, and starts the first load. The load, load-more and
 * error callbacks stop the spinners and switch the flipper to the list. Subclasses supply the
 * layout, the toolbar title and the adapter, and the list and brand colour are used only after
 * onAttach and onViewCreated have run.
 */
package com.ralvevex.app13283.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.maps.MapActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventsResponseModel
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.listener.PaginationScrollListener
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.PlaceholderView
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseEventsFragment : BaseFragment(), EventsContract.View {

    companion object {
        /**
         * Index of the ViewFlipper child that holds the list. Both the success and error callbacks
         * switch to it, so the layout returned by getLayoutRes must keep the list at this
         * position.
         */
        private val RECYCLER_VIEW_CHILD_ID = 1
        val TAG = BaseEventsFragment::class.java.simpleName
    }

    /**
     * The presenter is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled() = true

    protected val toolbar by view<Toolbar>(R.id.toolbar)

    protected val viewFlipper by view<ViewFlipper>(R.id.events_view_flipper)
    protected val swipeRefreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recyclerView by view<RecyclerViewWithEmptyPlaceholder>(R.id.recyclerview)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)
    protected val paginationProgress by view<ProgressBar>(R.id.pagination_progress)

    /**
     * Assigned in onAttach, onViewCreated and initRecycler in that order; code touching them
     * earlier would fail on the uninitialized lateinit.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: EventsContract.Presenter
    protected lateinit var eventsAdapter: BaseEventAdapter

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)
    /**
     * The fragment passes itself as all four listeners, so the adapter's click callbacks land on
     * the on...Click methods below.
     */
    abstract fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BaseEventAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must serve as the MenuController, because brand colour and navigation
        // are read from it afterwards.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
             inflater.inflate(getLayoutRes(), container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call Android never invokes onCreateOptionsMenu, and the calendar action
        // would not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created, replacing any earlier one.
        presenter = EventsPresenter(this, menuController)
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initRefreshLayout()
        presenter.loadEvents()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the EVENTS string resource when takeIfNotNullNorEmpty returns null for the server
        // title.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?:
                getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the refresh spinner and its animation so a refresh still showing at pause time
        // does not remain on screen.
        swipeRefreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        presenter.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the calendar item; false lets other handlers process the
        // selection.
        return when (item.itemId) {
            R.id.menu_item_calendar -> {
                menuController.navigationController.goEventsCalendar()
                true
            }
            else -> false
        }
    }

    /**
     * Handles both the first load and pull-to-refresh, because onRefresh also calls loadEvents, so
     * the adapter's contents are replaced here rather than appended.
     */
    override fun onGetEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onGetEventsSuccess")
        swipeRefreshLayout.isRefreshing = false
        paginationProgress.setVisible(false)
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        eventsAdapter.setEvents(eventsResponseModel.data)
    }

    override fun onLoadMoreEventsSuccess(eventsResponseModel: EventsResponseModel) {
        Timber.d("onLoadMoreEventsSuccess")
        // Appends the next page only; the spinners and flipper are left as they are.
        eventsAdapter.addEvents(eventsResponseModel.data)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestError")
        // The non-null assertion throws if the fragment is no longer attached when the error
        // arrives.
        showErrorToast(context!!, errorId, errorMsg)
        paginationProgress.setVisible(false)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // Redraws the items already held, so the list shows again with its previous data after a
        // failed request.
        eventsAdapter.notifyDataSetChanged()
    }

    /**
     * Registered as the SwipeRefreshLayout listener in initRefreshLayout.
     */
    override fun onRefresh() {
        presenter.loadEvents()
    }

    override fun onEventItemClick(event: Event) {
        Timber.d("onEventItemClick")
        menuController.navigationController.goEventDetails(event.id)
    }

    override fun onEventShareItemClick(event: Event) {
        presenter.shareEvent(this, event)
    }

    override fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean) {
        presenter.onEventAttendClicked(eventId, isSubscribe)
    }

    override fun onEventLocationClick(event: Event) {
        MapActivity.showLocation(context!!, event.location)
    }

    /**
     * Redraws one event by id instead of reloading the whole list.
     */
    override fun updateEvent(eventId: Long) {
        eventsAdapter.updateEvent(eventId)
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(menuController.brandColor)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * Overrides must call super, because this method assigns eventsAdapter, which every callback
     * above uses.
     */
    @CallSuper
    protected open fun initRecycler() {
        // The bound references capture the presenter instance that exists now, so presenter must
        // be assigned before this runs, as onViewCreated does. A presenter replaced later would
        // not be seen by this listener.
        val paginationListener = PaginationScrollListener.Builder()
                .setBottomLoader(paginationProgress)
                .setBottomChecker(presenter::shouldLoadMore)
                .setBottomAction(presenter::loadMoreEvents)
                .build()
        recyclerView.apply {
            setHasFixedSize(true)
            // The placeholder is registered as the empty view, which is why the callbacks call
            // showText on it when results or errors arrive.
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(context)
            eventsAdapter = getRecyclerAdapter(menuController, this@BaseEventsFragment, this@BaseEventsFragment,
                    this@BaseEventsFragment, this@BaseEventsFragment)
            adapter = eventsAdapter
            addOnScrollListener(paginationListener)
        }
    }
}
