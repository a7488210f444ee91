package com.ralvevex.app13283.fragment.account.usernamephonesetter

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.acountmodel.Account

/**
 * Lets a request that shows the user's name and phone (such as a new post) go out only once the
 * account holds them. When one is missing, the theme's user-data popup asks for it first and makes
 * the request once the data is saved.
 */
object UserDataPopupHelper {

    /**
     * Without a stored account (a guest) the request goes out as it is.
     */
    @JvmStatic
    fun showEnterUserDataPopupIfNecessary(text: String, menuController: MenuController,
                                          fragmentManager: FragmentManager, callback: MakeRequestCallback) {
        val account = menuController.accountManager.restoreAccount()
        if (account == null || isUserDataComplete(account)) {
            callback.makeRequest(text)
            return
        }
        menuController.mainTemplate.createUserNamePhonePopup()
                .apply { setRequestCallback(text, callback) }
                .show(fragmentManager, BaseUserDataInputDialog.TAG)
    }

    private fun isUserDataComplete(account: Account) =
            !account.firstName.isNullOrEmpty() && !account.lastName.isNullOrEmpty() && !account.phoneNumber.isNullOrEmpty()
}
