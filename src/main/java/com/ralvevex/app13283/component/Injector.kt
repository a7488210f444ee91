/*
 * Builds the app's object graph with Dagger from the listed modules. Other classes get
 * repositories and the notification handler from here, or have their fields filled through inject.
 * Bindings marked @Singleton are created once per component, so every class injected from the same
 * Injector shares them. AppModule takes the Application in its constructor, so Dagger cannot
 * create that module on its own. It has to be passed in when the component is built.
 */
package com.ralvevex.app13283.component

import com.ralvevex.app13283.UserLocationService
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.component.module.AccountManagerModule
import com.ralvevex.app13283.component.module.AppConfigStorageModule
import com.ralvevex.app13283.component.module.AppIdStorageModule
import com.ralvevex.app13283.component.module.AppModule
import com.ralvevex.app13283.component.module.CurrenciesModule
import com.ralvevex.app13283.component.module.GalleryLastPageStorageModule
import com.ralvevex.app13283.component.module.LoginPopupConfigModule
import com.ralvevex.app13283.component.module.MarketingPopupConfigModule
import com.ralvevex.app13283.component.module.MenuConfigStorageModule
import com.ralvevex.app13283.component.module.NotificationHandlerModule
import com.ralvevex.app13283.component.module.ProductCartManagerModule
import com.ralvevex.app13283.component.module.RepositoryModule
import com.ralvevex.app13283.component.module.RestModule
import com.ralvevex.app13283.component.module.ServerApiModule
import com.ralvevex.app13283.component.module.SharedPreferencesModule
import com.ralvevex.app13283.component.module.TokenErrorHandlerModule
import com.ralvevex.app13283.component.module.UnreadChatNotificationModule
import com.ralvevex.app13283.component.network.RetrofitException
import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.component.network.repository.FileRepository
import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import com.ralvevex.app13283.component.notification.NotificationHandler
import com.ralvevex.app13283.push.fcm.FirebaseNotificationService
import com.ralvevex.app13283.service.ChatService

import dagger.Component

import javax.inject.Singleton

/**
 * Only bindings that carry this same scope may be cached here. Unscoped bindings give a new
 * instance on each request.
 */
@Singleton
@Component(
    modules = [
        AccountManagerModule::class,
        MarketingPopupConfigModule::class,
        AppModule::class,
        LoginPopupConfigModule::class,
        UnreadChatNotificationModule::class,
        AppConfigStorageModule::class,
        MenuConfigStorageModule::class,
        RepositoryModule::class,
        TokenErrorHandlerModule::class,
        RestModule::class,
        ServerApiModule::class,
        SharedPreferencesModule::class,
        ProductCartManagerModule::class,
        CurrenciesModule::class,
        NotificationHandlerModule::class,
        AppIdStorageModule::class,
        GalleryLastPageStorageModule::class
    ]
)
interface Injector {
    /**
     * These provision methods let code that is not injected, such as static helpers, pull these
     * objects straight from the graph.
     */
    fun appConfigRepository(): AppConfigRepository
    fun fileRepository(): FileRepository
    fun myAccountRepository(): MyAccountRepository
    fun notificationHandler(): NotificationHandler

    /**
     * These are members-injection methods for objects that Android or other code creates itself,
     * so they cannot come through constructor injection.
     */
    fun inject(service: FirebaseNotificationService)
    fun inject(service: ChatService)
    fun inject(activity: BaseActivity)
    /**
     * An exception is built with its constructor, so any dependencies it needs are set afterwards
     * through this call.
     */
    fun inject(e: RetrofitException)
    fun inject(service: UserLocationService)
}
