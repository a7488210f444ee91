package com.ralvevex.app13283.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.ralvevex.app13283.model.account.AccountAddress
import kotlinx.android.parcel.Parcelize

/**
 * address and shipmentProviderId are set only for home delivery.
 */
@Parcelize
data class PurchaseDelivery(
        var deliveryType: DeliveryType = DeliveryType.NOT_SELECTED,
        var address: AccountAddress? = null,
        var shipmentProviderId: Int? = null,
        var deliveryInfo: DeliveryInfo? = null
) : Parcelable
