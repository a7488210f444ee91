/*
 * Provides one MarketingPopupConfig for the component, backed by the shared SharedPreferences.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences

import com.ralvevex.app13283.component.stat.MarketingPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
