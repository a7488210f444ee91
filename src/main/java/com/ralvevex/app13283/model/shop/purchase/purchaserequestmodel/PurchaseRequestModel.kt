/*
 * Holds one purchase order in mutable fields. Gson maps each field to the JSON key named in its
 * SerializedName annotation, and Parcelize lets the whole order pass between Android components.
 */
package com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel

import android.os.Parcelable
import com.ralvevex.app13283.model.shop.purchase.PurchaseProduct
import com.ralvevex.app13283.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * paymentType holds a raw Int code, so its default 0 equals CREDIT_CARD's code rather than
 * NOT_SELECTED's -1. Every field has a default, so a no-argument constructor call builds an empty
 * order.
 */
@Parcelize
data class PurchaseRequestModel(
        @SerializedName("createAsNewClient")
        var createAsNewClient: Boolean = false,

        @SerializedName("orderProducts")
        var products: ArrayList<PurchaseProduct> = arrayListOf(),

        @SerializedName("paymentType")
        var paymentType: Int = 0,

        @SerializedName("delivery")
        var delivery: PurchaseDelivery? = null,

        @SerializedName("comment")
        var comment: String? = null,

        @SerializedName("couponCode")
        var couponCode: String? = null,

        @SerializedName("paymentProvider")
        var paymentProvider: Int = 0
) : Parcelable
