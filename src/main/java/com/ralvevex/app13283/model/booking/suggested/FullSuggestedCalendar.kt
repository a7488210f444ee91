/*
 * Pairs a suggested calendar's slots with the list of recommended dates.
 */
package com.ralvevex.app13283.model.booking.suggested

import com.ralvevex.app13283.model.booking.RecommendedDate

data class FullSuggestedCalendar(
        val calendar: SuggestedCalendar,
        val recommendedDates: List<RecommendedDate>)
