package com.ralvevex.app13283.model.booking

import org.joda.time.LocalDateTime

/**
 * A date the server suggests because it has free time.
 */
data class RecommendedDate(
        val date: LocalDateTime)
