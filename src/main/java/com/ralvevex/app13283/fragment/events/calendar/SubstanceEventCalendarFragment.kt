/*
 * Shows events on a calendar, reloading the list whenever the user picks a date. The toolbar is
 * set up before the base view setup runs. The date listener is attached only after the base
 * calendar setup, inside a posted task. Each successful load also updates an empty-state image.
 */
package com.ralvevex.app13283.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import timber.log.Timber
import java.util.Calendar
import java.util.Locale

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    override val headerFontPath = "fonts/avenir_black.ttf"
    override val textFontPath = "fonts/avenir_roman.ttf"

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val emptyView: ImageView by view(R.id.empty_view)

    override val recyclerAdapter: EventCalendarRecyclerAdapter
            by lazy { EventCalendarRecyclerAdapter(menuController, this) }

    override val layoutRes: Int = R.layout.fragment_event_calendar_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the substance toolbar is set up before the base
        // fragment's own view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // The listener is registered in a posted task, so it is attached after the view's
            // queued work and after the base calendar setup above.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val currentDate = Calendar.getInstance(Locale.getDefault()).apply {
                        set(date.year, date.month, date.day)
                    }
                    presenter.loadEventsByDate(currentDate.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The empty image is shown only for an empty list and hidden again once any event arrives.
        emptyView.setVisible(events.isEmpty())
    }

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName

        fun newInstance() = SubstanceEventCalendarFragment()
    }
}
