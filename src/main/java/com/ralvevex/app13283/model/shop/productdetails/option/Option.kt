package com.ralvevex.app13283.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One characteristic of a dimension: name is the characteristic (e.g. "Size"), value its value
 * (e.g. "XL", or a colour for COLOR).
 */
@Parcelize
data class Option(
        val id: Int,
        val name: String?,
        val value: String,
        val type: OptionType
) : Parcelable
