/*
 * Maps payment choices to integer codes, with -1 meaning none chosen.
 */
package com.ralvevex.app13283.model.shop.purchase.purchaserequestmodel

enum class PurchasePaymentType(val type: Int) {
    NOT_SELECTED(-1),
    CREDIT_CARD(0),
    CASH(1)
}
