/*
 * Data class wrapping one PurchaseModel; two instances are equal when their purchases are equal.
 */
package com.ralvevex.app13283.model.eventbus.shop

import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
