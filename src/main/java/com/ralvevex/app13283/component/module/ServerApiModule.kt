/*
 * Turns each Retrofit service interface into a singleton implementation built from the one
 * Retrofit instance that RestModule provides. Because they share that instance, every API here
 * uses the same base URL, Gson conversion and coroutine call adapter. They also use the same
 * OkHttp client, with its header interceptors and 401 broadcast. Every provider follows one
 * pattern, so adding an endpoint group means adding one more create call of the same shape.
 */
package com.ralvevex.app13283.component.module

import com.ralvevex.app13283.component.network.api.AddonApi
import com.ralvevex.app13283.component.network.api.AppConfigApi
import com.ralvevex.app13283.component.network.api.BookingApi
import com.ralvevex.app13283.component.network.api.ChatApi
import com.ralvevex.app13283.component.network.api.EventApi
import com.ralvevex.app13283.component.network.api.FeedApi
import com.ralvevex.app13283.component.network.api.FeedbackApi
import com.ralvevex.app13283.component.network.api.FileApi
import com.ralvevex.app13283.component.network.api.GalleryApi
import com.ralvevex.app13283.component.network.api.MyAccountApi
import com.ralvevex.app13283.component.network.api.RefreshTokenApi
import com.ralvevex.app13283.component.network.api.ShopApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal class ServerApiModule {

    @Provides
    @Singleton
    internal fun providesFeedApi(retrofit: Retrofit): FeedApi {
        // create builds a proxy whose methods come from the interface's annotations, and singleton
        // scope keeps one proxy per component.
        return retrofit.create(FeedApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAddonApi(retrofit: Retrofit): AddonApi {
        return retrofit.create(AddonApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAppConfigApi(retrofit: Retrofit): AppConfigApi {
        return retrofit.create(AppConfigApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesBookingApi(retrofit: Retrofit): BookingApi {
        return retrofit.create(BookingApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesChatApi(retrofit: Retrofit): ChatApi {
        return retrofit.create(ChatApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesEventApi(retrofit: Retrofit): EventApi {
        return retrofit.create(EventApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackApi(retrofit: Retrofit): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFileApi(retrofit: Retrofit): FileApi {
        return retrofit.create(FileApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesGalleryApi(retrofit: Retrofit): GalleryApi {
        return retrofit.create(GalleryApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountApi(retrofit: Retrofit): MyAccountApi {
        return retrofit.create(MyAccountApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesShopApi(retrofit: Retrofit): ShopApi {
        return retrofit.create(ShopApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi {
        // TokenErrorHandlerModule consumes this instance, so token refresh goes through the same
        // client and interceptors as ordinary calls.
        return retrofit.create(RefreshTokenApi::class.java)
    }
}
