/*
 * Declares both sides of the about-us screen: the view takes app-detail results through success
 * and error callbacks and also handles map, app bar offset and drawer events, while the presenter
 * fetches details and records sharing.
 */
package com.ralvevex.app13283.fragment.about.aboutus

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.appbar.AppBarLayout

interface BaseAboutUsContract {

    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {

        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)

        /**
         * Both arguments are nullable, so an implementation must handle a missing error id or
         * message.
         */
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppDetails(appId: Int)

        abstract fun setAppSharedTrue()

    }

}
