/*
 * A booked service's price: an amount in the given currency.
 */
package com.ralvevex.app13283.model.history.appointment

import com.ralvevex.app13283.model.settings.Currency

data class AppointmentPrice(val currency: Currency, val value: Double)
