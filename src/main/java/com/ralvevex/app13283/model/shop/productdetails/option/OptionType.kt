package com.ralvevex.app13283.model.shop.productdetails.option

import com.google.gson.annotations.SerializedName

/**
 * COLOR options carry a colour string ("#RRGGBB") as their value; all others are text.
 */
enum class OptionType {
    @SerializedName("0") SIZE,
    @SerializedName("1") COLOR,
    @SerializedName("2") WEIGHT,
    @SerializedName("3") VOLUME,
    @SerializedName("4") DIAGONAL,
    @SerializedName("5") LENGTH,
    @SerializedName("6") WIDTH,
    @SerializedName("7") HEIGHT,
    @SerializedName("8") CUSTOM
}
