package com.ralvevex.app13283.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The answer to a purchase or booking: when payment is needed, redirectUrl is the payment page
 * and parameters the values it expects.
 */
@Parcelize
data class PurchaseResponse(
        val redirectUrl: String? = null,
        val parameters: Map<String, String>? = null,
        val paymentProviderType: PaymentProviderType = PaymentProviderType.NONE
) : Parcelable
