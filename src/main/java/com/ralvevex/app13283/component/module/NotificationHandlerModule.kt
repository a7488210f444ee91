/*
 * Supplies the app's NotificationHandler to Dagger, passing in the context, account manager, menu
 * and app config stores, Gson and unread-message settings that the graph already provides. Because
 * of @Singleton, the component builds one handler and hands that same instance to every class that
 * injects it.
 */
package com.ralvevex.app13283.component.module

import android.content.Context
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.AppConfigStorage
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.notification.NotificationHandler
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    @Singleton
    @Provides
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig) =
            NotificationHandler(context,
                    accountManager,
                    menuConfigStorage,
                    appConfigStorage,
                    gson,
                    unreadMessagesConfig)
}
