package com.ralvevex.app13283.model.booking.suggested

import com.ralvevex.app13283.model.booking.CalendarItem

/**
 * Slots for a service with additional services, each chaining the services one after another.
 */
data class SuggestedCalendar(
        val items: List<CalendarItem>)
