package com.ralvevex.app13283.model.booking.single

import com.ralvevex.app13283.model.booking.CalendarItem

/**
 * The slots of one service in the requested period.
 */
data class DefaultCalendar(
        val items: List<CalendarItem>)
