/*
 * An address with its coordinates, parcelable so it can be passed between screens.
 */
package com.ralvevex.app13283.model

import android.os.Parcelable
import com.ralvevex.app13283.model.about.Coordinates
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
        val address: String,
        val coordinates: Coordinates) : Parcelable
