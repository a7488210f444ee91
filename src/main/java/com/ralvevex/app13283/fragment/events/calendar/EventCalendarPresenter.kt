/*
 * Loads event data for the calendar screen through the EventRepository taken from the
 * MenuController and hands results or errors to the view. Requests run in the presenter's
 * coroutineContext. Calendar items that reach the view are filtered to those whose isEventsExists
 * is true.
 */
package com.ralvevex.app13283.fragment.events.calendar

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.EventRepository
import com.ralvevex.app13283.util.extension.zip

class EventCalendarPresenter(
        private val view: EventCalendarContract.View,
        menuController: MenuController
) : EventCalendarContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    override fun loadEventsFullCalendar(timeInMillis: Long) {
        // Runs both requests together. On success, the view first gets the filtered calendar items
        // and then the events of that date. A failure goes to onLoadEventsError.
        zip(
                coroutineContext,
                eventRepository.getEventsCalendar(timeInMillis),
                eventRepository.getEventByDate(timeInMillis),
                { response ->
                    view.onLoadEventsCalendarSuccess(response.first.filter { it.isEventsExists })
                    view.onLoadEventsSuccess(response.second)
                },
                view::onLoadEventsError
        )
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(
                timeInMillis,
                coroutineContext,
                { view.onLoadEventsCalendarSuccess(it.filter { calendarItem -> calendarItem.isEventsExists }) },
                view::onLoadEventsError
        )
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(
                timeInMillis,
                coroutineContext,
                view::onLoadEventsSuccess,
                view::onLoadEventsError
        )
    }
}
