package com.ralvevex.app13283.model.settings.appconfig

import com.ralvevex.app13283.model.about.SocialLink
import com.ralvevex.app13283.model.about.TermsOfUse
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.settings.AppPopup
import com.ralvevex.app13283.model.settings.AppSettings
import com.ralvevex.app13283.model.settings.BookingConfig
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.settings.appbrand.AppBrand
import com.ralvevex.app13283.model.settings.appstyle.AppStyle
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider

/**
 * The whole app configuration; AppConfigStorage keeps it and hands out its parts.
 * timeOffsetInHours is the shop's offset from GMT.
 */
data class AppConfig(
        val appBrand: AppBrand,
        val appStyle: AppStyle,
        val appSettings: AppSettings,
        val appPopups: List<AppPopup>?,
        val bookingConfig: BookingConfig?,
        val shopSchedule: ShopSchedule?,
        val termsOfUse: TermsOfUse?,
        val socialLinks: List<SocialLink>?,
        val currencies: List<Currency>?,
        val deliveryProviders: List<DeliveryProvider>?,
        val timeOffsetInHours: Int,
        val isKramerApp: Boolean,
        val isPrivateApp: Boolean,
        val isAuthPopupEnable: Boolean)
