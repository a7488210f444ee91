package com.ralvevex.app13283.component.network

import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.module.AUTH_HEADER_NAME
import com.ralvevex.app13283.component.network.api.RefreshTokenApi
import com.ralvevex.app13283.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedOutEvent
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import retrofit2.Invocation
import timber.log.Timber

/**
 * Renews an expired access token. A call answered with 401 while a refresh token is stored gets
 * new tokens through RefreshTokenApi, which are stored, and is then sent again; the interceptor
 * puts the new access token on it. Calls failing together share one refresh. When the server
 * rejects the refresh token the session is over: the account is removed and the 401 is announced
 * again, now without an account, so the screens go to sign-in.
 */
class TokenErrorHandler(
    private val refreshTokenApi: RefreshTokenApi,
    private val accountManager: AccountManager
) {

    private val refreshLock = Mutex()

    /**
     * The failed call sent again with a new token, or null when the failure is no token error or
     * the token could not be renewed. Retrofit tags each request with its API method and
     * arguments; the call is made again through the Retrofit that made RefreshTokenApi.
     */
    suspend fun <T> retryWithNewToken(error: HttpException): Deferred<T>? {
        if (error.code() != HttpURLConnection.HTTP_UNAUTHORIZED) return null
        val request = error.response()?.raw()?.request() ?: return null
        val invocation = request.tag(Invocation::class.java) ?: return null
        if (invocation.method().declaringClass == RefreshTokenApi::class.java) return null
        if (!refreshToken(request.header(AUTH_HEADER_NAME))) return null
        Timber.d("retrying %s with a new token", invocation.method().name)
        @Suppress("UNCHECKED_CAST")
        return Proxy.getInvocationHandler(refreshTokenApi)
            .invoke(refreshTokenApi, invocation.method(), invocation.arguments().toTypedArray()) as Deferred<T>
    }

    private suspend fun refreshToken(usedAuthorization: String?): Boolean = refreshLock.withLock {
        if (!accountManager.isTokenExist()) return false
        val refreshToken: String = accountManager.restoreRefreshToken() ?: return false
        val accessToken: String? = accountManager.restoreAccessToken()
        // Renewed by another call while this one waited: only the retry is left to do.
        if (accessToken != null && usedAuthorization != null && !usedAuthorization.endsWith(accessToken)) return true
        val tokens = try {
            refreshTokenApi.refreshToken(RefreshTokenBody(refreshToken)).await()
        } catch (e: HttpException) {
            Timber.w(e, "token refresh refused")
            if (e.code() == HttpURLConnection.HTTP_BAD_REQUEST || e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                endSession()
            }
            return false
        } catch (e: IOException) {
            Timber.w(e, "token refresh failed")
            return false
        }
        accountManager.storeToken(tokens.accessToken, tokens.refreshToken ?: refreshToken)
        true
    }

    private fun endSession() {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
        EventBus.getDefault().post(UnauthorizedReceivedEvent())
    }
}
