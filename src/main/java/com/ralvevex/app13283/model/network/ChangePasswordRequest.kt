/*
 * Carries the current password together with the new one for a change.
 */
package com.ralvevex.app13283.model.network

data class ChangePasswordRequest(
        val currentPassword: String,
        val newPassword: String)
