/*
 * Holds a client's name, phone number and email, each possibly null.
 */
package com.ralvevex.app13283.model.account

data class ClientContactInfo(
        val firstName: String?,
        val lastName: String?,
        val phoneNumber: String?,
        val email: String?
)
