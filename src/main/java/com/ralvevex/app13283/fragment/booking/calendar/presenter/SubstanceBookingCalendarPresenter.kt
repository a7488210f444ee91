/*
 * Shows one month of bookable days and the free slots of the picked day. The base presenter's
 * requestPeriod loads the slots between periodStart and periodEnd. fetchDates turns the free slots
 * into a sorted list of distinct days, and the position set from the view indexes that list to
 * choose whose slots go to the view. A month change reloads in a fixed order: title first, then,
 * on reply, slots, days and free times, with the first day selected again. isSuggested decides
 * whether the slots are narrowed to the selected staff.
 */
package com.ralvevex.app13283.fragment.booking.calendar.presenter

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.model.booking.CalendarItem

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * A month at a time (the arrows change it, never to a month before the current one): the days
 * with a free slot, and the free slots of the chosen day.
 */
class SubstanceBookingCalendarPresenter(
        private val view: BookingCalendarContract.SubstanceView,
        menuController: MenuController,
        serviceId: Int,
        additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    companion object {
        private const val MONTH_PATTERN = "MMMM yyyy"
    }

    /**
     * The first day of the month shown.
     */
    private var month: LocalDate = LocalDate.now().withDayOfMonth(1)
    private var dates: List<LocalDateTime> = emptyList()
    private var selectedDatePosition = 0

    /**
     * In the current month, loading starts today, not on the 1st, so past days are not requested.
     * For example, on the 15th month is the 1st, today is after it, and today is used; in a later
     * month, month itself is used.
     */
    override val periodStart: LocalDateTime
        get() {
            val today = LocalDate.now()
            return (if (today.isAfter(month)) today else month).toLocalDateTime(LocalTime.MIDNIGHT)
        }

    override val periodEnd: LocalDateTime
        get() = month.plusMonths(1).toLocalDateTime(LocalTime.MIDNIGHT)

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(month.toString(MONTH_PATTERN))
    }

    override fun fetchDates() {
        // Only free slots make a day, so a day whose slots are all taken gets no entry; the
        // selection goes back to the first day, matching the new list the view receives.
        dates = calendarItems.filter { it.isFree }
                .map { it.times[0].toLocalDate() }
                .distinct()
                .sortedWith(Comparator { first, second -> first.compareTo(second) })
                .map { it.toLocalDateTime(LocalTime.MIDNIGHT) }
        selectedDatePosition = 0
        view.setMonthDates(dates)
    }

    override fun fetchDefaultFreeTimes() {
        view.setFreeTimes(ofSelectedStaff(freeSlotsOfSelectedDate()))
    }

    override fun fetchSuggestedFreeTimes() {
        view.setFreeTimes(freeSlotsOfSelectedDate())
    }

    override fun setSelectedDatePosition(position: Int) {
        selectedDatePosition = position
    }

    override fun onBookingDateClicked() {
        fetchFreeTimes()
    }

    override fun onArrowLeftClicked() {
        // month is always a 1st, so it is after today only when it lies in a later month; in the
        // current month, even on its 1st day, the left arrow does nothing.
        if (month.isAfter(LocalDate.now())) {
            changeMonth(-1)
        }
    }

    override fun onArrowRightClicked() {
        changeMonth(1)
    }

    /**
     * Months are paged with the arrows only, so there is no further page to load.
     */
    override fun requestPaginationCalendar() {}

    private fun changeMonth(months: Int) {
        month = month.plusMonths(months)
        fetchCurrentMonth()
        // The title changes at once, while the days and free times wait for the reply to the new
        // period.
        requestPeriod(periodStart, periodEnd, { items ->
            setCalendarItems(items)
            fetchDates()
            fetchFreeTimes()
        })
    }

    private fun fetchFreeTimes() {
        if (isSuggested) fetchSuggestedFreeTimes() else fetchDefaultFreeTimes()
    }

    private fun freeSlotsOfSelectedDate(): List<CalendarItem> {
        // An out-of-range position or a month with no free day gives an empty list instead of an
        // exception.
        val date = dates.getOrNull(selectedDatePosition)?.toLocalDate() ?: return emptyList()
        return calendarItems.filter { it.isFree && it.times[0].toLocalDate() == date }.sortedWith(byStart)
    }
}
