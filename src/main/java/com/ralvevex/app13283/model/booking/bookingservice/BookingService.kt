package com.ralvevex.app13283.model.booking.bookingservice

import android.os.Parcelable
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.model.shop.coupon.Discount
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * duration is in minutes. couponDiscounts is not sent by the server: it holds the amounts an
 * applied coupon takes off prices, per currency.
 */
@Parcelize
data class BookingService(
        val id: Int,
        val title: String,
        val description: String?,
        val image: String?,
        val duration: Int,
        val isGroupAppointment: Boolean,
        val prices: List<Price>,
        val deposits: List<Price>,
        val additionalServices: List<AdditionalService>,
        var couponDiscounts: List<Discount>? = null) : Parcelable

private fun BookingService.discountFor(currencyId: Int): Double =
        couponDiscounts?.firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

fun BookingService.isDiscounted(): Boolean = prices.any { discountFor(it.currencyId) > 0.0 }

/**
 * Prices after the coupon discount, never below zero.
 */
fun BookingService.calculateFinalPrices(): List<Price> =
        prices.map { it.copy(value = maxOf(it.value - discountFor(it.currencyId), 0.0)) }

/**
 * The discount in percent of the price, keyed by currency id, e.g. 10 off 40 gives 25.0.
 */
fun BookingService.calculateDiscountPercent(): Map<Int, Double> =
        prices.filter { it.value > 0.0 }
                .associate { it.currencyId to minOf(discountFor(it.currencyId), it.value) * 100 / it.value }
