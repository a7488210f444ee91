/*
 * Presenter for the my-profile view. It takes the title from the menu configuration's MY_ACCOUNT
 * item and loads the profile through the account repository, handing the result or the error to
 * the view's callbacks.
 */
package com.ralvevex.app13283.fragment.profile.myprofile

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.NavigationItem

class BaseMyProfilePresenter(
    private val view: BaseMyProfileContract.View,
    private val menuController: MenuController) : BaseMyProfileContract.Presenter() {

    override fun getTitle() = menuController.menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)

    override fun requestMyProfile() {
        menuController.myAccountRepository.getAppProfile(coroutineContext, view::onMyProfileReceived, view::onProfileRequestError)
    }
}
