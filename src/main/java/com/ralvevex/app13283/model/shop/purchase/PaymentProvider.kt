/*
 * A payment provider's display name and its type, parcelable.
 */
package com.ralvevex.app13283.model.shop.purchase

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentProvider(val name: String?, val type: PaymentProviderType) : Parcelable
