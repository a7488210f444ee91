/*
 * Shop category that Gson reads from JSON and that is Parcelable; imageName may be null, and
 * isAnySubCategory is a flag taken as is from the JSON.
 */
package com.ralvevex.app13283.model.shop

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShopCategoryModel(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("imageName") val imageName: String?,
        @SerializedName("isAnySubCategory") val isAnySubCategory: Boolean
) : Parcelable
