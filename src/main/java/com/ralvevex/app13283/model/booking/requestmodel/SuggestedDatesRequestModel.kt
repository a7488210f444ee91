package com.ralvevex.app13283.model.booking.requestmodel

import org.joda.time.LocalDateTime

/**
 * Asks for dates with free time from startDate on.
 */
data class SuggestedDatesRequestModel(
        val startDate: LocalDateTime,
        val staffId: Int?,
        val additionalServiceIds: List<Int>)
