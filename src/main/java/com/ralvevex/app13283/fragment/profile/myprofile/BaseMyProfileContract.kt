/*
 * Pairs an abstract presenter, which requests a profile and supplies a title, with a view that
 * receives an AppProfile, reports drawer state and handles request errors.
 */
package com.ralvevex.app13283.fragment.profile.myprofile

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.fragment.profile.BaseProfileView
import com.ralvevex.app13283.model.account.AppProfile

interface BaseMyProfileContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyProfile()

        abstract fun getTitle(): String
    }

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onMyProfileReceived(appProfile: AppProfile)
    }
}
