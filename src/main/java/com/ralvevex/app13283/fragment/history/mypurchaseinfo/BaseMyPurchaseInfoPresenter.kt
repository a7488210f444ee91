/*
 * Loads one purchase by id through the account repository and forwards the outcome directly to the
 * view, holding no state of its own.
 */
package com.ralvevex.app13283.fragment.history.mypurchaseinfo

import com.ralvevex.app13283.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseMyPurchaseInfoPresenter(
        private val view: BaseMyPurchaseInfoContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseMyPurchaseInfoContract.Presenter() {

    override fun requestPurchaseProduct(purchaseId: Int) {
        Timber.d("requestPurchaseProduct")
        // Runs in the presenter's coroutineContext, and the view's two handlers are passed as
        // bound method references.
        myAccountRepository.getMyPurchaseProduct(purchaseId, coroutineContext,
                view::onPurchaseReceived, view::showErrorToast)
    }
}
