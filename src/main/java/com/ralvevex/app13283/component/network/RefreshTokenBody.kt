package com.ralvevex.app13283.component.network

/**
 * Body of the token refresh request: the refresh token received with the last access token.
 */
data class RefreshTokenBody(val refreshToken: String)
