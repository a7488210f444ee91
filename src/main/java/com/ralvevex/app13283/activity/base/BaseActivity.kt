/*
 * Gives each activity that extends it the injected services, repositories and config-derived
 * values that BaseContract declares. onCreate fills the injected fields before the superclass
 * runs, and the lazy templates, brand colors and app id all read those injected storages, so none
 * of them can be touched earlier. Those lazies share one reset manager, and disposeCache clears
 * them along with the storages' own caches so that the next read rebuilds from fresh config.
 * onResume and onPause register this instance as the application's current activity and time each
 * visible session, adding that time to the marketing popup counter.
 */
package com.ralvevex.app13283.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.AppIdStorage
import com.ralvevex.app13283.MainApplication
import com.ralvevex.app13283.R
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
import com.ralvevex.app13283.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13283.model.account.AccountSettings
import com.ralvevex.app13283.model.settings.Currency
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13283.model.template.TemplateFactory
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
import com.ralvevex.app13283.util.ResettableLazyManager
import com.ralvevex.app13283.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BaseContract {

    private var primaryColor: Int = 0

    /**
     * Holds the application context cast to MainApplication, assigned in onCreate. onResume,
     * onPause and onDestroy rely on it being set before they run.
     */
    lateinit private var mainApplication: MainApplication

    /**
     * Holds the wall-clock millis stamped in onResume, which onPause subtracts from the current
     * time. For example, a resume at 10_000 and a pause at 25_500 give 15_500 ms, which is logged
     * as 15.5 sec.
     */
    private var sessionStartTime: Long = 0

    /**
     * Every resettableLazy delegate below registers with this one manager, so a single reset() in
     * disposeCache makes all of them recompute on their next access.
     */
    private val resettableLazyManager = ResettableLazyManager()

    /**
     * These lateinit fields are filled only by injector.inject(this) in onCreate, and reading one
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var appIdStorage: AppIdStorage
    @Inject
    override lateinit var sharedPreferences: SharedPreferences
    @Inject
    override lateinit var currenciesManager: CurrenciesManager
    @Inject
    override lateinit var imageDownloader: ImageDownloader
    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig
    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig
    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage
    @Inject
    override lateinit var appConfigStorage: AppConfigStorage
    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage
    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig
    @Inject
    override lateinit var productCartManager: ProductCartManager
    @Inject
    override lateinit var accountManager: AccountManager
    @Inject
    override lateinit var notificationHandler: NotificationHandler

    @Inject
    override lateinit var fileRepository: FileRepository
    @Inject
    override lateinit var feedbackRepository: FeedbackRepository
    @Inject
    override lateinit var chatRepository: ChatRepository
    @Inject
    override lateinit var feedRepository: FeedRepository
    @Inject
    override lateinit var galleryRepository: GalleryRepository
    @Inject
    override lateinit var bookingRepository: BookingRepository
    @Inject
    override lateinit var eventRepository: EventRepository
    @Inject
    override lateinit var shopRepository: ShopRepository
    @Inject
    override lateinit var myAccountRepository: MyAccountRepository
    @Inject
    override lateinit var addonRepository: AddonRepository
    @Inject
    override lateinit var appConfigRepository: AppConfigRepository

    /**
     * Each template is built by TemplateFactory on first access from the template type in the
     * stored app style, then reused until disposeCache resets it.
     */
    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    /**
     * The menu template comes from the menu config, not the app style, so it follows
     * menuConfigStorage's cache.
     */
    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    /**
     * The brand values are derived from the menu config and cached like the templates, so a
     * changed config shows up only after disposeCache.
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor()
    }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors
    }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient()
    }

    override val appId: Int by resettableLazy(resettableLazyManager) {
        appIdStorage.appId
    }

    /**
     * Stays null until the first currency read creates it, then is reused and closed in onDestroy.
     * The safe call there skips the close when it was never created.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * Recomputed on every access, with no caching. The order of preference is the logged-in
     * account's settings, then the locally stored AccountSettings record, then the manager's
     * default. The stored record is queried even when an account exists.
     */
    override val currency: Currency get() {
        val accountSettings = requestGetAccountSettingsFromRealm()
        return if (accountManager.isAccountExist()) {
            // When isAccountExist() is true, this expects restoreAccount() and its accountSettings
            // to be non-null, and the !! throws otherwise.
            currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)
        } else if (accountSettings != null) {
            currenciesManager.findById(accountSettings.currencyId)
        } else {
            currenciesManager.default
        }
    }

    /**
     * Evaluated on each read and is null whenever no account is stored.
     */
    override val loggedUserId: Int? get() =
            if (accountManager.isAccountExist()) {
                accountManager.restoreAccount()!!.id
            } else {
                null
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        // The application context must be the custom MainApplication for this cast to succeed.
        mainApplication = applicationContext as MainApplication
        val injector = mainApplication.injector
        // Injection runs before super.onCreate, so the fields are already set when the superclass
        // restores state and may recreate fragments that use them.
        injector?.inject(this)
        super.onCreate(savedInstanceState)
        // Resolves the color resource against the application context once the activity exists.
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Marks this instance as the one the application treats as in front, and clearReferences
        // undoes it.
        mainApplication.currentActivity = this
        // Starts the timer for the session that onPause measures.
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters this instance when it leaves the foreground, but only if it is still the
        // registered one.
        clearReferences()
        Timber.d("onPause")

        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration / 1000f} sec")

        // Adds this visible session's length to the marketing popup's running total, so time
        // accumulates across resumes and across activities.
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the unregistering in case the activity is destroyed while still registered.
        clearReferences()
        // Resets the flag so the login popup can be shown again by a later activity.
        loginPopupConfig.dialogShown = false
        // Closes the repository only if a currency read created it.
        accountSettingsRepository?.close()
    }

    private fun clearReferences() {
        val currActivity = mainApplication.currentActivity
        // Only clears the slot when it still points at this instance, so it never drops another
        // activity that registered itself in between.
        if (this == currActivity) {
            mainApplication.currentActivity = null
        }
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        // Reuse the repository kept in the class member instead of creating a new one each time.
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        // Returns the first stored AccountSettings, or null when none is stored, which makes
        // currency fall back to the default.
        return accountSettingsRepository!!.first()
    }

    override fun disposeCache() {
        // Resets the lazies first, so their next read goes to the storages, whose caches the next
        // two calls drop. Together these steps rebuild every derived value from freshly loaded
        // config.
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
