package com.ralvevex.app13283.model.history.appointment.appointmentmodel

import com.ralvevex.app13283.model.history.appointment.AppointmentService
import com.ralvevex.app13283.model.history.appointment.AppointmentStaff
import com.ralvevex.app13283.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A booking made by the client. bookingInfoId identifies it in the API, bookingId is the number
 * shown and referenceNumber the code used to decline it; duration is in minutes.
 */
data class AppointmentModel(
        val bookingInfoId: Int,
        val bookingId: Int,
        val referenceNumber: String,
        val bookingDate: LocalDateTime,
        var status: AppointmentStatus,
        var isAbleToCancel: Boolean,
        val appointmentServices: List<AppointmentService>,
        val appointmentStaffs: List<AppointmentStaff>?,
        val currency: Currency,
        val price: Double,
        val deposit: Double,
        val discount: Double,
        val duration: Int
)
