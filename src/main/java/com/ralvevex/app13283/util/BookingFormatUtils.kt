package com.ralvevex.app13283.util

import android.content.Context
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import java.util.Locale
import org.joda.time.LocalDateTime

/*
 * Booking services as the booking screens and booking posts print them.
 */

private const val TIME_PATTERN = "HH:mm"

/** A duration in minutes: "45 min". */
fun getBookingServiceDuration(context: Context, durationMinutes: Int): String =
    "$durationMinutes ${context.getString(R.string.MIN)}"

@JvmName("getBookingServiceDurationOf")
fun Context.getBookingServiceDuration(durationMinutes: Int): String = getBookingServiceDuration(this, durationMinutes)

/** The price in currency, e.g. "$12.5"; "" when the service has no price in it. */
fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>?): String =
    prices?.firstOrNull { it.currencyId == currency.id }?.let { formatPrice(currency, it.value) } ?: ""

/** Start to end: "10:00 - 10:45". */
fun getBookingConfirmServiceTime(startDate: LocalDateTime, endDate: LocalDateTime): String =
    "${startDate.toString(TIME_PATTERN)} - ${endDate.toString(TIME_PATTERN)}"

/** The day of the appointment: "Tuesday, 5 March". */
fun getBookingConfirmServiceDate(date: LocalDateTime): String = date.toString("EEEE, d MMMM", Locale.getDefault())
