package com.ralvevex.app13283.fragment.booking.calendar.presenter

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.network.repository.BookingRepository
import com.ralvevex.app13283.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13283.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13283.model.booking.single.FullCalendar
import com.ralvevex.app13283.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.util.extension.zip

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Loads the calendar of one service. Without additional services it is the default calendar: the
 * service's staff (appointment), its slots and the recommended dates. With additional services the
 * server chains them after the service in a suggested calendar, where no staff is chosen.
 */
abstract class BaseBookingCalendarPresenter(
        private val calendarView: BookingCalendarContract.View,
        menuController: MenuController,
        protected val serviceId: Int,
        protected val additionalServiceIds: List<Int>) : BookingCalendarContract.Presenter() {

    companion object {
        const val NO_SELECTED_STAFF_ID = -1
    }

    protected val bookingRepository: BookingRepository = menuController.bookingRepository
    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage

    override var selectedStaffId: Int = NO_SELECTED_STAFF_ID
    override var selectedCalendarItem: CalendarItem? = null

    /**
     * Orders slots by the start of their first service.
     */
    protected val byStart = Comparator<CalendarItem> { first, second -> first.times[0].compareTo(second.times[0]) }

    protected val isSuggested: Boolean
        get() = additionalServiceIds.isNotEmpty()

    /**
     * The slots of every period loaded so far, free and taken.
     */
    protected val calendarItems: MutableList<CalendarItem> = mutableListOf()

    /**
     * The period requestCalendar loads; the end is exclusive.
     */
    protected abstract val periodStart: LocalDateTime
    protected abstract val periodEnd: LocalDateTime

    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    override fun requestCalendar() {
        Timber.d("requestCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        val start = periodStart
        val end = periodEnd
        val calendarRequest = CalendarRequestModel(start, end, null, additionalServiceIds)
        val datesRequest = SuggestedDatesRequestModel(start, null, additionalServiceIds)
        if (isSuggested) {
            zip(coroutineContext,
                    bookingRepository.getSuggestedCalendar(serviceId, calendarRequest),
                    bookingRepository.getRecommendedDates(serviceId, datesRequest),
                    { (calendar, recommendedDates) ->
                        setCalendarItems(calendar.items)
                        calendarView.onRequestSuggestedFullCalendarSuccess(
                                FullSuggestedCalendar(calendar, inPeriod(recommendedDates, start, end)))
                    },
                    calendarView::onRequestError)
        } else {
            // The staff come first; the slots and recommended dates are then asked for together.
            bookingRepository.getAppointment(serviceId, coroutineContext, { appointment ->
                zip(coroutineContext,
                        bookingRepository.getCalendar(serviceId, calendarRequest),
                        bookingRepository.getRecommendedDates(serviceId, datesRequest),
                        { (calendar, recommendedDates) ->
                            // The view shows the staff list anew with "any staff" selected.
                            selectedStaffId = NO_SELECTED_STAFF_ID
                            setCalendarItems(calendar.items)
                            calendarView.onRequestDefaultFullCalendarSuccess(
                                    FullCalendar(appointment, calendar, inPeriod(recommendedDates, start, end)))
                        },
                        calendarView::onRequestError)
            }, calendarView::onRequestError)
        }
    }

    /**
     * Loads the slots of another period of the same calendar (default or suggested).
     */
    protected fun requestPeriod(start: LocalDateTime, end: LocalDateTime,
                                onLoaded: (List<CalendarItem>) -> Unit,
                                onFailed: (Int?, String?) -> Unit = calendarView::onRequestError) {
        Timber.d("requestPeriod, $start - $end")
        val request = CalendarRequestModel(start, end, null, additionalServiceIds)
        if (isSuggested) {
            bookingRepository.getSuggestedCalendar(serviceId, request, coroutineContext, { onLoaded(it.items) }, onFailed)
        } else {
            bookingRepository.getCalendar(serviceId, request, coroutineContext, { onLoaded(it.items) }, onFailed)
        }
    }

    /**
     * Only the recommended dates the loaded period shows can be picked.
     */
    private fun inPeriod(dates: List<RecommendedDate>, start: LocalDateTime, end: LocalDateTime): List<RecommendedDate> =
            dates.filter { !it.date.isBefore(start) && it.date.isBefore(end) }

    /**
     * Replaces the loaded slots; a chosen slot is dropped with them.
     */
    protected open fun setCalendarItems(items: List<CalendarItem>) {
        calendarItems.clear()
        calendarItems.addAll(items)
        selectedCalendarItem = null
    }

    /**
     * The slots the chosen staff can give, each naming only that staff; all of them for any staff.
     */
    protected fun ofSelectedStaff(items: List<CalendarItem>): List<CalendarItem> {
        if (selectedStaffId == NO_SELECTED_STAFF_ID) return items
        return items.filter { item -> item.staffs.any { it.id == selectedStaffId } }
                .map { item -> item.copy(staffs = item.staffs.filter { it.id == selectedStaffId }) }
    }
}
