package com.ralvevex.app13283.model.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * country is the country code the address inputs use.
 */
@Parcelize
data class AccountAddress(
        var country: String? = null,
        var city: String? = null,
        var address: String? = null,
        var zipCode: String? = null
) : Parcelable
