/*
 * Pairs the menu screen's view, which is just a MenuController, with the abstract presenter that
 * handles locale, cart persistence and device-token unregistering.
 */
package com.ralvevex.app13283.activity.menu

import android.content.Context

import com.ralvevex.app13283.base.fragment.BasePresenter

interface MenuContract {

    interface View : MenuController {

    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUnregisterDeviceToken(context: Context)
        abstract fun restoreCart()
        abstract fun storeCart()
        abstract fun setAppLocale(baseContext: Context)
        abstract fun getCanChangeAppLocale(): Boolean
    }
}
