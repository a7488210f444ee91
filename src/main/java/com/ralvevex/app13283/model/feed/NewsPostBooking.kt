package com.ralvevex.app13283.model.feed

import android.os.Parcelable
import com.ralvevex.app13283.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * The bookable service a booking post advertises; duration is in minutes.
 */
@Parcelize
data class NewsPostBooking(
        val appointmentId: Int?,
        val description: String?,
        val imageName: String?,
        val duration: Int?,
        val prices: List<Price>?,
        val isDeleted: Boolean = false
) : Parcelable
