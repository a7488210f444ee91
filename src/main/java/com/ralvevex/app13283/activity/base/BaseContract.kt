/*
 * Declares the shared services, storages, repositories and screen templates that an implementer
 * exposes. Code holding a BaseContract reaches app configuration, account state, branding, network
 * repositories and UI templates through one reference. Apart from disposeCache, every member is a
 * read-only property, and how each value is built, cached or refreshed is left to the implementer.
 */
package com.ralvevex.app13283.activity.base

import android.content.SharedPreferences
import com.ralvevex.app13283.AppIdStorage
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.AppConfigStorage
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13283.component.network.ImageDownloader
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
import com.ralvevex.app13283.component.notification.NotificationHandler
import com.ralvevex.app13283.component.stat.LoginPopupConfig
import com.ralvevex.app13283.component.stat.MarketingPopupConfig
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13283.model.tool.CurrenciesManager
import com.ralvevex.app13283.model.tool.ProductCartManager

interface BaseContract {

    val appIdStorage: AppIdStorage

    val appConfigStorage: AppConfigStorage

    val accountManager: AccountManager

    val productCartManager: ProductCartManager

    val marketingPopupConfig: MarketingPopupConfig

    val loginPopupConfig: LoginPopupConfig

    val unreadMessagesConfig: UnreadMessagesConfig

    val currenciesManager: CurrenciesManager

    /**
     * The file repository is declared among the core services, not in the repositories group
     * below.
     */
    val fileRepository: FileRepository

    val sharedPreferences: SharedPreferences

    val appId: Int

    /**
     * This is nullable, so callers must handle the case where no user id is available.
     */
    val loggedUserId: Int?

    val currency: Currency

    /**
     * The brand colour is a single Int, declared beside brandColors as strings and brandGradient
     * as an object. The contract does not link the three, so each is read on its own.
     */
    val brandColor: Int

    val brandColors: List<String>

    val brandGradient: BrandGradient

    val likeStorage: LikesConterSharePrefStorage

    val menuConfigStorage: MenuConfigStorage

    val imageDownloader: ImageDownloader

    //repositories

    val appConfigRepository: AppConfigRepository

    val bookingRepository: BookingRepository

    val galleryRepository: GalleryRepository

    val eventRepository: EventRepository

    val shopRepository: ShopRepository

    val addonRepository: AddonRepository

    val chatRepository: ChatRepository

    val feedRepository: FeedRepository

    val feedbackRepository: FeedbackRepository

    val myAccountRepository: MyAccountRepository

    /**
     * This is declared in the repositories group, though its type is a notification handler, not a
     * repository.
     */
    val notificationHandler: NotificationHandler


    //templates

    val mainTemplate: AbstractMainTemplate

    /**
     * Each template getter returns an abstract base type from the abstracttemplate package, so
     * screens depend only on those base classes.
     */
    val menuTemplate: AbstractMenuTemplate

    val feedTemplate: AbstractFeedTemplate

    /**
     * It has the same type as feedTemplate but is declared separately, so an implementer may
     * return a different instance.
     */
    val profileFeedTemplate: AbstractFeedTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val bookingTemplate: AbstractBookingTemplate

    val shopTemplate: AbstractShopTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    /**
     * This is the only member that is not a property, and what it clears depends on the
     * implementer.
     */
    fun disposeCache()
}
