package com.ralvevex.app13283.model.about

/**
 * Only the time of day (GMT) of start and end counts; both are epoch millis.
 */
data class TimePeriod(
        val start: Long,
        val end: Long)
