/*
 * Pairs the user-profile screen with its presenter: the presenter gets requestUserProfile with a
 * user id, and the view hears back through onUserProfileReceived or the error callback from
 * BaseProfileView.
 */
package com.ralvevex.app13283.fragment.profile.userprofile

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.fragment.profile.BaseProfileView
import com.ralvevex.app13283.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View : BaseProfileView, OnDrawerOptionEnabled {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }

}
