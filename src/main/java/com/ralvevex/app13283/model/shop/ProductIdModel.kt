/*
 * Holds one product id, which Gson maps to and from the JSON key productId.
 */
package com.ralvevex.app13283.model.shop

import com.google.gson.annotations.SerializedName

data class ProductIdModel(
        @SerializedName("productId") val productId: Int
)
