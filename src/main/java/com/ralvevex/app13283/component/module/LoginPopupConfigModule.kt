/*
 * Provides one LoginPopupConfig for the component, backed by the shared SharedPreferences.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences

import com.ralvevex.app13283.component.stat.LoginPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class LoginPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): LoginPopupConfig {
        return LoginPopupConfig(sharedPreferences)
    }
}
