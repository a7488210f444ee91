package com.ralvevex.app13283.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for the slots from startDate until endDate; a null staffId means any staff.
 */
data class CalendarRequestModel(
        val startDate: LocalDateTime,
        val endDate: LocalDateTime,
        val staffId: Int?,
        val additionalServiceIds: List<Int>)
