/*
 * Payment method, serialised by Gson as "0" card or "1" cash.
 */
package com.ralvevex.app13283.model.booking.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType {
    @SerializedName("0") CREDIT_CARD,
    @SerializedName("1") CASH
}
