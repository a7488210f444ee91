/*
 * Presenter for the loyalty screen; its request only writes a debug log entry and does not call
 * the view.
 */
package com.ralvevex.app13283.fragment.history.myloyalty

import com.ralvevex.app13283.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(
        private val mView: MyLoyaltyContract.View,
        private val menuController: MenuController
) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }
}
