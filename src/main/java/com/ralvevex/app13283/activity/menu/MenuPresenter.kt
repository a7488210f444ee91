/*
 * Implements the menu presenter on top of the view's managers and two Realm repositories. It
 * resolves and applies the app language, saves and restores the shopping cart through Realm, and
 * unregisters the device token before logging out.
 */
package com.ralvevex.app13283.activity.menu

import android.annotation.SuppressLint
import android.content.Context

import com.ralvevex.app13283.AppIdStorage
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.AppConfigStorage
import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13283.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13283.model.account.AccountSettings
import com.ralvevex.app13283.model.push.UnregisterDeviceModel
import com.ralvevex.app13283.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13283.model.tool.ProductCartManager
import com.ralvevex.app13283.util.getDeviceId

import java.util.Locale

/**
 * Reads its collaborators from the view once, at construction, while the two Realm repositories
 * are created on first use and handed to addCloseable.
 */
class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage
    private var myCartRealmRepository: ProductCartRealmRepository? = null
    private var accountSettingsRepository: AccountSettingsRepository? = null

    override fun getCanChangeAppLocale(): Boolean {
        // Locale switching is allowed only while no app id is stored in AppIdStorage.
        return !appIdStorage.isStored()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        // Applies the chosen language as the JVM default locale and writes it into the base
        // context's resource configuration.
        val locale = Locale(getLanguageCode())
        val resources = baseContext.resources
        val config = resources.configuration
        Locale.setDefault(locale)
        config.setLocale(locale)
        baseContext.applicationContext.createConfigurationContext(config)
        baseContext.createConfigurationContext(config)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Picks the language in priority order, and each inner return leaves the whole function from
     * inside an inline let block. Signed in: the stored account's language short name, else "en".
     * Signed out with Realm settings: their short name, else "en". Signed out with no settings:
     * English when isKramerApp is true, otherwise the device default, e.g. "de" on a
     * German-language device.
     */
    private fun getLanguageCode(): String {
        val accountSettingsModel = requestGetAccountSettingsFromRealm()
        return if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()?.let {
                it.getAccountSettings()?.let { accountSettings ->
                    accountSettings.getLanguage()?.let { language ->
                        language.getLanguageShortName()?.let {
                            return it
                        }
                    }
                }
            }
            "en"
        } else {
            accountSettingsModel?.let {
                it.getLanguage()?.let { language ->
                    language.getLanguageShortName()?.let {
                        return it
                    }
                }
                // Reached when settings exist but carry no language short name.
                return "en"
            }
            if (appConfigStorage.isKramerApp()) {
                Locale.ENGLISH.language
            } else {
                Locale.getDefault().language
            }
        }
    }

    /**
     * Same lazy create-and-register pattern as the cart repository, and it returns the first
     * stored AccountSettings or null.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            val repository = AccountSettingsRepository()
            addCloseable(repository)
            accountSettingsRepository = repository
        }
        return accountSettingsRepository?.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val unregisterDeviceModel = UnregisterDeviceModel(deviceId)
        // Both the success and the error callback log the user out, so the local session ends
        // whatever the server replies.
        appConfigRepository.unRegisterDevice(unregisterDeviceModel, coroutineContext,
                { LoggedUserSessionHelper.logOutUser(accountManager) },
                { _, _ -> LoggedUserSessionHelper.logOutUser(accountManager) })
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            val repository = ProductCartRealmRepository()
            addCloseable(repository)
            myCartRealmRepository = repository
        }
        myCartRealmRepository?.let {
            // With nothing stored, the in-memory cart is left as it is.
            it.first()?.let { productCartStorageModel ->
                myCartManager.setCart(productCartStorageModel.getProductModels())
            }
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            val repository = ProductCartRealmRepository()
            addCloseable(repository)
            myCartRealmRepository = repository
        }
        // Snapshots the current cart into a fresh storage model, which restoreCart later reads
        // back through first().
        val productCartStorageModel = ProductCartStorageModel()
        productCartStorageModel.let {
            it.setProductModels(myCartManager.cart())
            myCartRealmRepository?.add(it)
        }
    }
}
