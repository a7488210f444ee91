package com.ralvevex.app13283.model.event

import org.joda.time.LocalDateTime

/**
 * A day of the requested month; isEventsExists tells whether any event falls on it.
 */
data class EventCalendarItem(
        val day: LocalDateTime,
        val isEventsExists: Boolean)
