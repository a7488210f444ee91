/*
 * A single phone number kept as a string.
 */
package com.ralvevex.app13283.model.about

data class PhoneNumber(
        val phoneNumber: String)
