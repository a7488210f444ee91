/*
 * Updates the restored account's names and phone number, then saves it through the repository on
 * the presenter's coroutine context.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter

import com.ralvevex.app13283.activity.menu.MenuController

class UserNamePhonePresenter(
        private val view: UserNamePhoneContract.View,
        menuController: MenuController)
    : UserNamePhoneContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // If no account can be restored, the method returns silently and the view gets no success
        // or error callback.
        val account = accountManager.restoreAccount() ?: return
        account.firstName = firstName
        account.phoneNumber = phoneNumber
        // The second name is stored as the account's last name.
        account.lastName = secondName

        // On success the returned model replaces the locally stored account before the view is
        // told; failures go straight to the view's error toast.
        myAccountRepository.saveAccount(account, coroutineContext, { accountModel ->
            accountManager.storeAccount(accountModel)
            view.onChangeContactInfoSuccess()
        }, view::showErrorToast)
    }
}
