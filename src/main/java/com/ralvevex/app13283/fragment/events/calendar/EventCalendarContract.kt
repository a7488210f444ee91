/*
 * Pairs the event calendar screen with its presenter. The presenter's load methods take a time in
 * millis and report back through the View callbacks.
 */
package com.ralvevex.app13283.fragment.events.calendar

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventCalendarItem
import com.ralvevex.app13283.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter

interface EventCalendarContract {

    interface View : EventCalendarRecyclerAdapter.OnCalendarEventItemClickListener, OnDrawerOptionEnabled {

        fun onLoadEventsSuccess(events: List<Event>)
        /**
         * Receives calendar entries, which the presenter below filters to those that have events.
         */
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)
        /**
         * Either value may be null.
         */
        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun loadEventsFullCalendar(timeInMillis: Long)
        abstract fun loadEventsCalendar(timeInMillis: Long)
        abstract fun loadEventsByDate(timeInMillis: Long)
    }
}
