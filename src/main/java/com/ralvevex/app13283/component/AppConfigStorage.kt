/*
 * Declares where the app's configuration is held and read: brand, style, popups, booking,
 * schedule, settings, legal texts, currencies, delivery providers and time settings. A whole
 * AppConfig comes in through store. disposeCache and isValid sit beside store, but what they do is
 * left to the implementation the injector binds through AppConfigStorageModule.
 */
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

interface AppConfigStorage {

    val appBrand: AppBrand

    val appStyle: AppStyle

    val appPopups: MutableList<AppPopup>

    fun getBookingConfig(): BookingConfig

    /**
     * This is the only value in the contract typed as nullable, so callers must handle a missing
     * schedule.
     */
    val shopSchedule: ShopSchedule?

    val appSettings: AppSettings

    fun getTermsOfUse(): TermsOfUse

    fun getTermsOfUserFileName(): String

    fun getSocialLinks(): MutableList<SocialLink>

    val availableCurrencies: List<Currency>

    val deliveryProviders: List<DeliveryProvider>

    val timeOffset: Int

    val timeFormat: TimeFormat

    fun isKramerApp(): Boolean

    val isPrivateApp: Boolean

    fun isAuthPopupEnable(): Boolean

    fun store(appConfig: AppConfig)

    fun disposeCache()

    val isValid: Boolean
}
