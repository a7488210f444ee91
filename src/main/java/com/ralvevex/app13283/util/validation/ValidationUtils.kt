package com.ralvevex.app13283.util.validation

import android.util.Patterns

fun isValidEmail(email: CharSequence?): Boolean =
    !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

/**
 * A phone number as people type it: digits, at least 7 of them, with an optional leading + and
 * spaces, dashes, dots or brackets between.
 */
fun isValidCellPhone(phone: CharSequence?): Boolean =
    !phone.isNullOrBlank() && Patterns.PHONE.matcher(phone).matches() && phone.count { it.isDigit() } >= 7
