/*
 * Presenter for the notification screen, built with the view and the host's MenuController; a list
 * request is logged through Timber.
 */
package com.ralvevex.app13283.fragment.history.mynotification

import com.ralvevex.app13283.activity.menu.MenuController
import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View,
                              menuController: MenuController) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }

}
