/*
 * Pairs the purchase detail screen with its presenter, which fetches one purchase by id; the view
 * then shows it or an error toast.
 */
package com.ralvevex.app13283.fragment.history.mypurchaseinfo

import androidx.annotation.StringRes
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled {

        /**
         * Both arguments default to null, so either one may be given.
         */
        fun showErrorToast(@StringRes errorId: Int? = null, errorMsg: String? = null)

        fun onPurchaseReceived(model: PurchaseModel)

    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)

    }

}
