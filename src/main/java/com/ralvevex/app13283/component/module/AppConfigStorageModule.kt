/*
 * Provides one shared AppConfigStorage. store writes the config as JSON, hands its currencies to
 * CurrenciesManager, and drops the parsed copy. The next read of any getter parses the preference
 * again through the resettable lazy. Getters put defaults in place of absent parts: empty lists, a
 * new BookingConfig, and terms with null fields.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences
import com.ralvevex.app13283.component.AppConfigStorage
import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.model.about.TermsOfUse
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.settings.AppPopup
import com.ralvevex.app13283.model.settings.AppSettings
import com.ralvevex.app13283.model.settings.BookingConfig
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.settings.appbrand.AppBrand
import com.ralvevex.app13283.model.settings.appconfig.AppConfig
import com.ralvevex.app13283.model.settings.appstyle.AppStyle
import com.ralvevex.app13283.model.settings.appstyle.TimeFormat
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13283.model.tool.CurrenciesManager
import com.ralvevex.app13283.util.ResettableLazyManager
import com.ralvevex.app13283.util.resettableLazy
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Keeps the app config as JSON in SharedPreferences and the parsed config in memory; its
 * currencies go to the CurrenciesManager.
 */
@Module
class AppConfigStorageModule {

    companion object {
        private const val APP_CONFIG_PREF = "APP_CONFIG_PREF"
    }

    @Singleton
    @Provides
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences, gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage
            = object : AppConfigStorage {

        // reset() makes the next read of appConfig run restoreAppConfig again instead of returning
        // the cached value.
        private val resettableLazyManager = ResettableLazyManager()

        // Throws a NullPointerException if read before a config is stored; callers check isValid.
        private val appConfig: AppConfig by resettableLazyManager.resettableLazy {
            restoreAppConfig()!!
        }

        override val appBrand: AppBrand get() = appConfig.appBrand

        override val appStyle: AppStyle get() = appConfig.appStyle

        // Builds a new list on each read, so changes to it do not reach the cached config. A null
        // list in the config gives an empty one.
        override val appPopups: MutableList<AppPopup> get() = appConfig.appPopups.orEmpty().toMutableList()

        override fun getBookingConfig(): BookingConfig = appConfig.bookingConfig ?: BookingConfig()

        override val shopSchedule: ShopSchedule? get() = appConfig.shopSchedule

        override val appSettings: AppSettings get() = appConfig.appSettings

        override fun getTermsOfUse(): TermsOfUse = appConfig.termsOfUse ?: TermsOfUse(null, null)

        // With no terms stored this gives an empty name rather than null.
        override fun getTermsOfUserFileName(): String = getTermsOfUse().fileName.orEmpty()

        override fun getSocialLinks(): MutableList<SocialLink> = appConfig.socialLinks.orEmpty().toMutableList()

        // Read from CurrenciesManager, not from the parsed config; store fills it.
        override val availableCurrencies: List<Currency> get() = currenciesManager.currencies

        override val deliveryProviders: List<DeliveryProvider> get() = appConfig.deliveryProviders.orEmpty()

        override val timeOffset: Int get() = appConfig.timeOffsetInHours

        override val timeFormat: TimeFormat get() = appConfig.appStyle.timeFormat

        override fun isKramerApp(): Boolean = appConfig.isKramerApp

        override val isPrivateApp: Boolean get() = appConfig.isPrivateApp

        override fun isAuthPopupEnable(): Boolean = appConfig.isAuthPopupEnable

        override fun store(appConfig: AppConfig) {
            // apply writes to disk in the background, but SharedPreferences updates its in-memory
            // values at once, so the re-parse below already sees the new JSON.
            sharedPreferences.edit().putString(APP_CONFIG_PREF, gson.toJson(appConfig)).apply()
            currenciesManager.store(appConfig.currencies.orEmpty())
            // The reset comes after the write. Resetting first would let a read in between cache
            // the old config again.
            resettableLazyManager.reset()
        }

        override fun disposeCache() {
            // Drops only the parsed copy; the stored JSON stays.
            resettableLazyManager.reset()
        }

        // Reads the preference itself: the cached config throws when nothing is stored.
        override val isValid: Boolean get() = restoreAppConfig() != null

        // A missing preference gives a null string, and Gson returns null for it. Each call parses
        // the full JSON again.
        private fun restoreAppConfig(): AppConfig? =
            gson.fromJson(sharedPreferences.getString(APP_CONFIG_PREF, null), AppConfig::class.java)
    }
}
