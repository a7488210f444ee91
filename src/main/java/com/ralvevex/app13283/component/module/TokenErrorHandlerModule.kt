/*
 * Builds one TokenErrorHandler from the Retrofit-backed RefreshTokenApi and the AccountManager,
 * which RestModule's interceptor also reads the access token from.
 */
package com.ralvevex.app13283.component.module

import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun providesTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler =
        TokenErrorHandler(api, accountManager)
}
