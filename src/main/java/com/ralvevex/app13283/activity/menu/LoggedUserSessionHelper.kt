/*
 * Ties login and logout to app-wide notifications: each call first changes the stored account
 * through AccountManager, then posts an event on the default EventBus.
 */
package com.ralvevex.app13283.activity.menu

import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedOutEvent

import org.greenrobot.eventbus.EventBus

object LoggedUserSessionHelper {

    fun logInUser(accountManager: AccountManager, account: Account) {
        accountManager.storeAccount(account)
        // Posted after storing, so subscribers reacting to the event already find the account.
        EventBus.getDefault().post(UserLoggedInEvent())
    }

    fun logOutUser(accountManager: AccountManager) {
        accountManager.removeAccount()
        EventBus.getDefault().post(UserLoggedOutEvent())
    }
}
