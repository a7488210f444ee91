package com.ralvevex.app13283.model.history.appointment

import org.joda.time.LocalDateTime

/**
 * One booked service; duration is in minutes.
 */
data class AppointmentService(
        val name: String?,
        val duration: Int,
        val price: AppointmentPrice,
        val startDate: LocalDateTime,
        val endDate: LocalDateTime
)
