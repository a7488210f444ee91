package com.ralvevex.app13283.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The contact the order is for.
 */
@Parcelize
data class DeliveryInfo(
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String?,
        val email: String?
) : Parcelable
