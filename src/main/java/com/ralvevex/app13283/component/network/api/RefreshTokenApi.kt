/*
 * Declares the single POST that exchanges a RefreshTokenBody for a new AccessTokenResponseModel,
 * the same type the login calls return.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.component.network.RefreshTokenBody
import com.ralvevex.app13283.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Interface for performing refresh token http request.
 */
interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
