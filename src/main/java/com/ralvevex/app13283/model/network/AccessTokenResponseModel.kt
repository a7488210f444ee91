/*
 * Holds an access token with the refresh token that comes with it.
 */
package com.ralvevex.app13283.model.network

data class AccessTokenResponseModel(
        val accessToken: String,
        val refreshToken: String)
