/*
 * Supplies a singleton UnreadMessagesConfig backed by the default SharedPreferences from
 * SharedPreferencesModule.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig =
        UnreadMessagesConfig(sharedPreferences)
}
