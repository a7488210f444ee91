package com.ralvevex.app13283.fragment.booking.calendar.presenter

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.model.booking.CalendarItem

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * A grid from today on, a column per day and a row per slot time, filled a month at a time as the
 * view scrolls to its end. A cell is the slot starting then (free or taken), or a taken cell where
 * there is none.
 */
class BlueberryBookingCalendarPresenter(
        private val view: BookingCalendarContract.BlueberryView,
        menuController: MenuController,
        serviceId: Int,
        additionalServiceIds: List<Int>
) : BaseBookingCalendarPresenter(view, menuController, serviceId, additionalServiceIds) {

    private val firstDay: LocalDate = LocalDate.now()
    /**
     * The day after the last loaded one.
     */
    private var loadedUntil: LocalDate = firstDay.plusMonths(1)
    private var times: List<LocalTime> = emptyList()
    private var isLoaded = false
    private var isPageLoading = false
    /**
     * After a full load the grid goes back to its start; a staff change keeps its position.
     */
    private var scrollToStart = true

    override val periodStart: LocalDateTime
        get() = firstDay.toLocalDateTime(LocalTime.MIDNIGHT)

    override val periodEnd: LocalDateTime
        get() = firstDay.plusMonths(1).toLocalDateTime(LocalTime.MIDNIGHT)

    override fun setCalendarItems(items: List<CalendarItem>) {
        super.setCalendarItems(items)
        loadedUntil = firstDay.plusMonths(1)
        scrollToStart = true
        isLoaded = true
    }

    override fun fetchCurrentMonth() {
        view.updateCurrentMonth(firstDay.monthOfYear().asShortText)
    }

    /**
     * The grid rows: every time of day a loaded slot starts at. With no slot there is no row, and
     * the grid is left empty.
     */
    override fun fetchTimes() {
        times = rowTimes()
        if (times.isNotEmpty()) {
            view.setTimes(times)
        }
    }

    private fun rowTimes(): List<LocalTime> = calendarItems.map { it.times[0].toLocalTime() }
            .distinct()
            .sortedWith(Comparator { first, second -> first.compareTo(second) })

    override fun fetchDates() {
        view.setMonthDates(days(firstDay, loadedUntil))
    }

    override fun fetchDefaultFreeTimes() {
        showCells(ofSelectedStaff(calendarItems))
    }

    override fun fetchSuggestedFreeTimes() {
        showCells(calendarItems)
    }

    override fun requestPaginationCalendar() {
        if (!isLoaded || isPageLoading) return
        isPageLoading = true
        val from = loadedUntil
        val until = from.plusMonths(1)
        requestPeriod(from.toLocalDateTime(LocalTime.MIDNIGHT), until.toLocalDateTime(LocalTime.MIDNIGHT), { items ->
            isPageLoading = false
            calendarItems.addAll(items)
            loadedUntil = until
            val newDays = days(from, until)
            view.addMonthDates(newDays)
            if (rowTimes() != times) {
                // setTimes builds a new grid at its first column, so the dates go back there too.
                fetchTimes()
                scrollToStart = true
                showCells(if (isSuggested) calendarItems else ofSelectedStaff(calendarItems))
            } else if (times.isNotEmpty()) {
                view.addCalendarItems(cells(newDays, if (isSuggested) items else ofSelectedStaff(items)))
            }
        }, { errorId, errorMsg ->
            isPageLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    private fun showCells(slots: List<CalendarItem>) {
        if (times.isEmpty()) return
        // The cells are built anew, so a chosen one no longer stands for a cell of the grid.
        selectedCalendarItem = null
        val cells = cells(days(firstDay, loadedUntil), slots)
        if (scrollToStart) view.setCalendarItems(cells) else view.setCalendarItemsWithoutScroll(cells)
        scrollToStart = false
    }

    /**
     * Column after column: for each day, a cell per row time.
     */
    private fun cells(days: List<LocalDateTime>, slots: List<CalendarItem>): List<CalendarItem> {
        val slotsByStart = slots.groupBy { it.times[0] }
        return days.flatMap { day ->
            times.map { time ->
                val start = day.toLocalDate().toLocalDateTime(time)
                val startingSlots = slotsByStart[start]
                startingSlots?.firstOrNull { it.isFree } ?: startingSlots?.first()
                        ?: CalendarItem(emptyList(), emptyList(), listOf(start), false)
            }
        }
    }

    private fun days(from: LocalDate, until: LocalDate): List<LocalDateTime> =
            generateSequence(from) { it.plusDays(1) }
                    .takeWhile { it.isBefore(until) }
                    .map { it.toLocalDateTime(LocalTime.MIDNIGHT) }
                    .toList()
}
