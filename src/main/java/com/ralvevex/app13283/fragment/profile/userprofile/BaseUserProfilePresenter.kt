/*
 * Sends a profile request to the repository with the presenter's coroutine context, passing the
 * view's success and error methods as callbacks so the result goes straight back to the view.
 */
package com.ralvevex.app13283.fragment.profile.userprofile

import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(
		private val view: BaseUserProfileContract.View,
		private val myAccountRepository: MyAccountRepository
) : BaseUserProfileContract.Presenter() {

	override fun requestUserProfile(userId: Int) {
		Timber.d("requestUserProfile")
		myAccountRepository.getUserProfile(userId, coroutineContext, view::onUserProfileReceived, view::onProfileRequestError)
	}

}
