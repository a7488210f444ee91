/*
 * Payment providers read from codes "0" to "4"; value() returns the same number, e.g. PAY_PAL
 * gives 2.
 */
package com.ralvevex.app13283.model.shop.purchase

import com.google.gson.annotations.SerializedName

enum class PaymentProviderType(private val code: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") CREDIT_GUARD(1),
    @SerializedName("2") PAY_PAL(2),
    @SerializedName("3") VISA(3),
    @SerializedName("4") LIQ_PAY(4);

    fun value(): Int = code
}
