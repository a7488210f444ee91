/*
 * Gson maps "-1" to NOT_SELECTED, the default before a choice.
 */
package com.ralvevex.app13283.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("-1") NOT_SELECTED,
    @SerializedName("0") PICK_FROM_STORE,
    @SerializedName("1") DELIVERY
}
