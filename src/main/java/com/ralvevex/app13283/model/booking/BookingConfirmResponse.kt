package com.ralvevex.app13283.model.booking

import com.ralvevex.app13283.model.shop.purchase.PurchaseResponse

/**
 * purchaseResponse is set when the booking still has to be paid.
 */
data class BookingConfirmResponse(
        val bookingConfirmInfo: BookingConfirmInfoResponse,
        val purchaseResponse: PurchaseResponse?)
