/*
 * Provides one shared AccountManager that keeps the access token, the refresh token and the
 * account in SharedPreferences. The account is stored as Gson JSON. Each setter reads the stored
 * account, changes one field and writes the whole object back. removeAccount clears all three
 * keys, then resets the unread-chat counter and tells menu subscribers through EventBus.
 */
package com.ralvevex.app13283.component.module

import android.content.SharedPreferences

import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.eventbus.chat.UpdateMenuAdapterEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.greenrobot.eventbus.EventBus

@Module
class AccountManagerModule {

    /**
     * These three keys are the only entries this manager reads or writes. removeAccount deletes
     * exactly these.
     */
    companion object {
        private const val ACCESS_TOKEN = "com.ralvevex.app13283::ACCESS_TOKEN_PREF"
        private const val REFRESH_TOKEN = "com.ralvevex.app13283::REFRESH_TOKEN_PREF"
        private const val ACCOUNT = "com.ralvevex.app13283::ACCOUNT_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAccountManager(
        sharedPreferences: SharedPreferences,
        unreadMessagesConfig: UnreadMessagesConfig,
        gson: Gson
    ): AccountManager {
        return object : AccountManager {
            /**
             * This is a read-modify-write. When no account is stored, restoreAccount gives null
             * and the call does nothing, so a name is never saved without an account.
             */
            override fun setAccountUserName(firstName: String, lastName: String) {
                restoreAccount()?.apply {
                    setFirstName(firstName)
                    setLastName(lastName)
                    storeAccount(this)
                }
            }

            override fun setAccountEmail(email: String) {
                restoreAccount()?.apply {
                    setEmail(email)
                    storeAccount(this)
                }
            }

            override fun setAccountPhoneNumber(phoneNumber: String) {
                restoreAccount()?.apply {
                    setPhoneNumber(phoneNumber)
                    storeAccount(this)
                }
            }

            /**
             * Both tokens go in one edit. apply updates the in-memory values at once and writes
             * them to disk in the background.
             */
            override fun storeToken(accessToken: String, refreshToken: String) {
                sharedPreferences.edit()
                    .putString(ACCESS_TOKEN, accessToken)
                    .putString(REFRESH_TOKEN, refreshToken)
                    .apply()
            }

            /**
             * Only the access token key is checked. A stored refresh token alone does not count.
             */
            override fun isTokenExist(): Boolean {
                return sharedPreferences.contains(ACCESS_TOKEN)
            }

            override fun restoreAccessToken(): String? {
                return sharedPreferences.getString(ACCESS_TOKEN, null)
            }

            override fun restoreRefreshToken(): String? {
                return sharedPreferences.getString(REFRESH_TOKEN, null)
            }

            override fun storeAccount(account: Account) {
                val json = gson.toJson(account)
                sharedPreferences.edit()
                    .putString(ACCOUNT, json)
                    .apply()
            }

            override fun isAccountExist(): Boolean {
                return sharedPreferences.contains(ACCOUNT)
            }

            /**
             * Without a saved account the JSON is null, and Gson's fromJson returns null for a
             * null string.
             */
            override fun restoreAccount(): Account? {
                val json = sharedPreferences.getString(ACCOUNT, null)
                return gson.fromJson(json, Account::class.java)
            }

            override fun removeAccount() {
                // Removing the keys comes first. Subscribers that react to the event then already
                // read no account.
                sharedPreferences.edit().run {
                    remove(ACCESS_TOKEN)
                    remove(REFRESH_TOKEN)
                    remove(ACCOUNT)
                    apply()
                }
                unreadMessagesConfig.clearUnreadCounter()
                EventBus.getDefault().post(UpdateMenuAdapterEvent())
            }
        }
    }
}
