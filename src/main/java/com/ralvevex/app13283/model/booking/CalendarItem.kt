package com.ralvevex.app13283.model.booking

import android.os.Parcelable
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A bookable slot: services[i] starts at times[i] with staffs[i] (or any of staffs when only one
 * service is booked). isFree is false for a taken slot.
 */
@Parcelize
data class CalendarItem(
        val services: List<BookingService>,
        val staffs: List<Staff>,
        val times: List<LocalDateTime>,
        val isFree: Boolean) : Parcelable
