package com.ralvevex.app13283.model.feedback

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One answer option; text is what is sent as the answer, image the emoji picture of an emoji
 * question's variant.
 */
@Parcelize
data class RadioButtonModel(
        val text: String,
        val image: String?) : Parcelable
