/*
 * Provides a shared store for the app id in SharedPreferences. When nothing has been stored, the
 * built-in id is used. isStored lets callers tell a stored id from that fallback, because getAppId
 * returns a value in both cases.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences

import com.ralvevex.app13283.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {

    companion object {
        private const val APP_ID = "com.ralvevex.app13283::APP_ID_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences): AppIdStorage {
        return object : AppIdStorage {
            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID)
            }

            // Falls back to the built-in app id when none has been stored
            override fun getAppId(): Int {
                return if (sharedPreferences.contains(APP_ID))
                    sharedPreferences.getInt(APP_ID, 13283) else 13283
            }

            /**
             * A stored id replaces the fallback for every later getAppId call.
             */
            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID, appId).apply()
            }
        }
    }
}
