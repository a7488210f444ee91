/*
 * Provides the application's default SharedPreferences as a singleton, which
 * UnreadChatNotificationModule reads from.
 */
package com.ralvevex.app13283.component.module

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class SharedPreferencesModule {

    @Provides
    @Singleton
    internal fun provideSharedPreferences(application: Application): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)
}
