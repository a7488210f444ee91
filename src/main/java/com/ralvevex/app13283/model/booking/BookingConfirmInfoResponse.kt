package com.ralvevex.app13283.model.booking

import org.joda.time.LocalDateTime

/**
 * What the device calendar event is made of; reference is the booking's reference number.
 */
data class BookingConfirmInfoResponse(
        val reference: String,
        val title: String,
        val startTime: LocalDateTime,
        val endTime: LocalDateTime)
