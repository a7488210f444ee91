/*
 * Base fragment for a calendar screen that marks days with events and lists events below the
 * calendar. The host's MenuController is captured in onAttach. onViewCreated uses it to build the
 * presenter, then configures the calendar and recycler and requests events for the current moment.
 * The presenter answers through the View callbacks: calendar items mark days as selected, event
 * lists fill the subclass adapter, and errors show a toast. Subclasses supply the layout, fonts,
 * adapter and toolbar title.
 */
package com.ralvevex.app13283.fragment.events.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventCalendarItem
import com.ralvevex.app13283.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

	companion object {
        /**
         * Index of the ViewFlipper child treated as content. Every load callback switches the
         * flipper to this child, whether the load succeeded or failed.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName
    }

    /**
     * Assigned in onAttach. It must be set before onViewCreated builds the presenter and before
     * initCalendarView reads brandColor.
     */
    protected lateinit var menuController: MenuController
    /**
     * Assigned in onViewCreated, so calling getPresenter before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: EventCalendarContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)
    protected val calendarView: EventCalendarView by view(R.id.calendar)
    private val eventsRv: RecyclerView by view(R.id.events_recycler)
    
    /**
     * Created on first read, which happens in initCalendarView. The context!! throws if the
     * fragment is detached at that point. The same instance is tinted with the brand stroke and
     * then handed to the decorator.
     */
    internal val calendarCircleIconBg: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(layoutRes, container, false)

        return contentView
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        // Created before the init calls, because the month listener and the initial load both call
        // into it.
        presenter = EventCalendarPresenter(this, menuController)

        initCalendarView()
        initRecycler()

        val calendar = Calendar.getInstance()
        // Passes the current time in milliseconds. The calendar setup posted in initCalendarView
        // has not run yet at this point.
        presenter.loadEventsFullCalendar(calendar.timeInMillis)
    }

    @CallSuper
    open fun initCalendarView() {
        calendarCircleIconBg?.colorizeBackgroundDrawableStroke(menuController.brandColor)

        // post queues this block on the UI thread, so it runs after onViewCreated returns rather
        // than immediately.
        calendarView.post {
            calendarView.setSelectionColor(menuController.brandColor)
            calendarView.setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
            calendarView.setCurrentDate(Calendar.getInstance())
            calendarView.setHeaderTextTypeFace(headerFontPath)
            calendarView.setTextTypeFace(textFontPath)
            calendarView.setOnMonthChangedListener(object : OnMonthChangedListener {
                override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Only the date fields are replaced, so the current time of day is kept. For
                    // example, at 14:30 a change to a month yields that date at 14:30.
                    calendar.set(date.year, date.month, date.day)
                    presenter.loadEventsCalendar(calendar.timeInMillis)
                }
            })

            val calendarCircleIconBg = calendarCircleIconBg
            // When the drawable could not be loaded, null is passed to addDecorator below.
            val decorator = if (calendarCircleIconBg != null) {
                CircleCalendarDecorator(calendarCircleIconBg)
            } else {
                null
            }

            calendarView.addDecorator(decorator)
        }
    }

    private fun initRecycler() {
        with(eventsRv) {
            setHasFixedSize(true)
            // Building the layout manager uses the RecyclerView's own context, because the code
            // runs inside the with block.
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onResume() {
        super.onResume()

        // The title is reapplied on each resume through the subclass hook.
        val toolbarTitleRes = R.string.CALENDAR    
        setToolbarTitle(getString(toolbarTitleRes))
    }

    abstract fun setToolbarTitle(title: String)

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract val textFontPath: String

    abstract val headerFontPath: String

    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // Each returned day is marked as selected. Days already selected are not cleared here, so
        // marks from earlier loads remain.
        eventsCalendar.forEach {
            calendarView.setDateSelected(CalendarDay.from(it.day.toDate()), true)
        }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // An empty list hides the recycler and leaves the adapter's previous events untouched.
        eventsRv.setVisible(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.setEvents(events)
        }
    }

    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        // The context!! throws if the error arrives after the fragment has detached.
        context!!.showErrorToast(errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }
}
