package com.ralvevex.app13283.component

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

/**
 * Read and written as a whole AppConfig through store(). Callers should check isValid() before
 * reading, and disposeCache() drops what is held in memory.
 */
interface AppConfigStorage {

    fun getAppBrand(): AppBrand

    fun getAppStyle(): AppStyle

    fun getAppPopups(): MutableList<AppPopup>

    fun getBookingConfig(): BookingConfig

    /**
     * Nullable, unlike the other getters, so callers must handle a missing schedule.
     */
    fun getShopSchedule(): ShopSchedule?

    fun getAppSettings(): AppSettings

    fun getTermsOfUse(): TermsOfUse

    fun getTermsOfUserFileName(): String

    fun getSocialLinks(): MutableList<SocialLink>

    fun getAvailableCurrencies(): List<Currency>

    fun getDeliveryProviders(): List<DeliveryProvider>

    /**
     * Plain Int with no unit in the signature; implementations and callers must agree on one.
     */
    fun getTimeOffset(): Int

    fun getTimeFormat(): TimeFormat

    fun isKramerApp(): Boolean

    fun isPrivateApp(): Boolean

    fun isAuthPopupEnable(): Boolean

    fun store(appConfig: AppConfig)

    fun disposeCache()

    fun isValid(): Boolean
}
