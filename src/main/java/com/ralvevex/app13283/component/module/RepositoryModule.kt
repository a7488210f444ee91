/*
 * Supplies Dagger with one repository per feature area, each built from its API interface and a
 * TokenErrorHandler. Every provider is @Singleton, so each repository is created once per
 * component and reused by every class that injects it. The APIs, handler and preferences must be
 * bound in other modules; the providers here only pass them into constructors.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences
import com.ralvevex.app13283.component.network.TokenErrorHandler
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
import com.ralvevex.app13283.component.network.api.ShopApi
import com.ralvevex.app13283.component.network.repository.AddonRepository
import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.component.network.repository.BookingRepository
import com.ralvevex.app13283.component.network.repository.ChatRepository
import com.ralvevex.app13283.component.network.repository.EventRepository
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.component.network.repository.FeedbackRepository
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.component.network.repository.GalleryRepository
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import com.ralvevex.app13283.component.network.repository.ShopRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * Return types are inferred from the constructor calls, so Dagger binds each concrete
     * repository class rather than an interface.
     */
    @Singleton
    @Provides
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler) = AddonRepository(api, tokenErrorHandler)

    /**
     * These names start with provides, while the other modules use provide. Dagger ignores method
     * names and matches bindings only on return type and qualifiers.
     */
    @Singleton
    @Provides
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler) = FeedRepository(api, tokenErrorHandler)

    /**
     * GalleryRepository is the only repository here that also receives SharedPreferences, besides
     * its API and the token handler.
     */
    @Singleton
    @Provides
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler, sharedPreferences: SharedPreferences) =
            GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    @Singleton
    @Provides
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler) = ShopRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler) = FileRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler) = BookingRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler) = AppConfigRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler) = MyAccountRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler) = EventRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler) = FeedbackRepository(api, tokenErrorHandler)

    /**
     * A new repository needs a provider like these. Dagger reports a missing binding at compile
     * time if an injected repository type has no provider.
     */
    @Singleton
    @Provides
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler) = ChatRepository(api, tokenErrorHandler)
}
