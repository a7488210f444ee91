/*
 * Booking confirmation body: appointment kind, comment, optional coupon code, payment details and
 * one entry per booked service.
 */
package com.ralvevex.app13283.model.booking.requestmodel

import com.ralvevex.app13283.model.booking.AppointmentType
import com.ralvevex.app13283.model.booking.payment.BookingPaymentInfo

data class BookingConfirmRequestModel(
        val appointmentType: AppointmentType,
        val comment: String,
        val couponCode: String?,
        val paymentInfo: BookingPaymentInfo,
        val items: List<BookingConfirmModel>)
