/*
 * Parcelable dimension with an id, a title and an option list, so it can be passed between Android
 * components.
 */
package com.ralvevex.app13283.model.shop

import android.os.Parcelable

import com.ralvevex.app13283.model.shop.productdetails.option.Option

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DimensionsModel (
        val id: Int,
        val title: String,
        val options: List<Option>
) : Parcelable
