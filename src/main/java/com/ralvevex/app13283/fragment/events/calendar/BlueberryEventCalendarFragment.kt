/*
 * Shows the event calendar in the Blueberry style: a calendar view, a sliding-up panel with the
 * chosen day's events, and a text line showing that date. On view creation it styles the toolbar
 * and status bar, lets the base class set up, sizes the panel and shows today's date. Picking a
 * day updates the date text and asks the presenter for that day's events. The reply arrives in
 * onLoadEventsSuccess, which toggles the empty-state container before the base class handles the
 * list.
 */
package com.ralvevex.app13283.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13283.util.getSpaceDate
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    private val statusBar: View by view(R.id.status_bar_view)
    private val slidingLayout: SlidingUpPanelLayout by view(R.id.sliding_layout)
    private val dateView: TextView by view(R.id.date)
    private val containerEmpty: LinearLayout by view(R.id.container_empty)

    override val headerFontPath: String = "fonts/montserrat_medium.ttf"
    override val textFontPath: String = "fonts/montserrat_regular.ttf"

    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Toolbar and status bar styling runs before the base class setup.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()
        dateView.text = LocalDateTime.now().getSpaceDate()
    }

    private fun initSlidingLayout() {
        slidingLayout.apply {
            // The panel gets no shadow and a fixed collapsed height from the dimension resource,
            // cut to whole pixels by toInt.
            shadowHeight = 0
            panelHeight = resources.getDimension(R.dimen.events_calendar_panel_height).toInt()
        }
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // The listener is attached inside a posted runnable, so it is only in place once the
            // view has run its queued work.
            post {
                setOnDateChangedListener { _, calendarDay, _ ->
                    val newCalendar: Calendar = Calendar.getInstance(Locale.getDefault())
                    // set(year, month, day) keeps the current time of day, so the millis passed to
                    // the presenter are the picked date at the present clock time.
                    newCalendar.set(calendarDay.year, calendarDay.month, calendarDay.day)
                    dateView.text = LocalDateTime.fromCalendarFields(newCalendar).getSpaceDate()
                    presenter.loadEventsByDate(newCalendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        // Whatever title is passed in, the toolbar always shows the CALENDAR string.
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // An empty list shows the empty-state container, and any other list hides it.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

    override val layoutRes: Int
        get() = R.layout.fragment_event_calendar_blueberry

    companion object {

        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0

        fun newInstance(): BlueberryEventCalendarFragment {
            return BlueberryEventCalendarFragment()
        }
    }
}
