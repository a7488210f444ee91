package com.ralvevex.app13283.model.booking.payment

/**
 * isFull is false when only the deposit is paid; paymentProvider is -1 for cash.
 */
data class BookingPaymentInfo(
        val paymentType: PaymentType,
        val currencyId: Int,
        val isFull: Boolean,
        val paymentProvider: Int)
