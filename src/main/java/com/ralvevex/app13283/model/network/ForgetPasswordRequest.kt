/*
 * Carries the account email and the app id for password recovery.
 */
package com.ralvevex.app13283.model.network

data class ForgetPasswordRequest(
        val email: String,
        val appId: Int)
