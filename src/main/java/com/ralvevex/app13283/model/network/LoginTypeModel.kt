package com.ralvevex.app13283.model.network

/**
 * A social login; provider is the name the external login takes, e.g. "Facebook".
 */
data class LoginTypeModel(
        val provider: String,
        val iconPath: String,
        val isActive: Boolean)
