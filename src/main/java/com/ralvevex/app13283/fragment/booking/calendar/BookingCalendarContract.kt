/*
 * Defines the contract between the booking-calendar screens and their presenter. A presenter
 * pushes month dates, free times, calendar responses and errors into a View, and the view calls
 * back into the presenter for fetching, paging and selection. The two View subtypes give two
 * screen styles their own update calls on top of the common ones. Both presenter and views share
 * the selected staff id and the selected calendar item.
 */
package com.ralvevex.app13283.fragment.booking.calendar

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.model.booking.single.FullCalendar
import com.ralvevex.app13283.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13283.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13283.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

interface BookingCalendarContract {
    /**
     * Extending SwipeRefreshLayout.OnRefreshListener means every calendar view must also handle
     * pull-to-refresh through onRefresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun setMonthDates(dates: List<LocalDateTime>)
        fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar)
        fun onRequestDefaultFullCalendarSuccess(response: FullCalendar)
        fun updateCurrentMonth(month: String)
        /**
         * Both arguments are nullable, so an implementation has to cope with an error that has no
         * id, no message, or neither.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Adds a single call that replaces the free-time list, for screens whose times are picked
     * separately from dates.
     */
    interface SubstanceView : View {
        fun setFreeTimes(items: List<CalendarItem>)
    }

    /**
     * Extends the adapter click listeners so the view itself receives calendar-item and
     * recommended-date clicks; its add… calls append to lists that its set… calls replace.
     */
    interface BlueberryView : View, BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener,
            BlueberryRecommendedDateAdapter.OnRecommendedDateItemClickListener {
        fun setTimes(times: List<LocalTime>)
        fun setCalendarItems(times: List<CalendarItem>)
        fun setCalendarItemsWithoutScroll(times: List<CalendarItem>)
        fun addMonthDates(dates: List<LocalDateTime>)
        fun addCalendarItems(times: List<CalendarItem>)
        fun fillRecommendedDates(recommendedDates: List<RecommendedDate>)
    }

    /**
     * Abstract methods must be implemented by every presenter, while the open methods with empty
     * bodies default to doing nothing, so a presenter overrides only the navigation and selection
     * hooks its screen uses.
     */
    abstract class Presenter : BasePresenter() {
        abstract fun serverTitle(): String?
        abstract var selectedStaffId: Int
        /**
         * Null means no time slot is currently chosen; views reset it to null whenever a date or
         * staff change invalidates the choice.
         */
        abstract var selectedCalendarItem: CalendarItem?

        abstract fun requestCalendar()

        abstract fun requestPaginationCalendar()

        abstract fun fetchCurrentMonth()

        abstract fun fetchDates()

        open fun fetchTimes() {}

        abstract fun fetchDefaultFreeTimes()

        abstract fun fetchSuggestedFreeTimes()

        open fun onArrowRightClicked() {}

        open fun onArrowLeftClicked() {}

        open fun onBookingDateClicked() {}

        open fun setSelectedDatePosition(position: Int) {}
    }

}
