/*
 * Delivery providers with per-currency shipping prices and free-shipping thresholds, parcelable so
 * they can travel between screens; each lookup takes the first price entry for the currency.
 */
package com.ralvevex.app13283.model.settings.deliveryprovider

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryProvider(
        val id: Int,
        val name: String,
        val isMinimumPriceEnabled: Boolean,
        val prices: List<DeliveryPrice>) : Parcelable

@Parcelize
data class DeliveryPrice(
        val currencyId: Int,
        val shippingPrice: Double,
        val minPriceForFreeShipping: Double) : Parcelable

/**
 * A currency the provider has no price for costs nothing.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double =
        prices.firstOrNull { it.currencyId == currencyId }?.shippingPrice ?: 0.0

/**
 * As with shippingPrice, a currency with no entry gives 0.0, so the threshold is then zero.
 */
fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        prices.firstOrNull { it.currencyId == currencyId }?.minPriceForFreeShipping ?: 0.0
