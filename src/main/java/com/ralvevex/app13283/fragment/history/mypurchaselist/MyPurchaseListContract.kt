/*
 * Defines the two halves of the purchase-history list: the presenter requests pages and deletions,
 * and the view receives a page with its pagination flag, a deleted id, or an error given as a
 * string resource id or a message.
 */
package com.ralvevex.app13283.fragment.history.mypurchaselist

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    interface View : BasePaginationListView {

        fun onPurchaseDeleted(purchaseId: Int)

        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestDeletePurchase(purchaseId: Int)

        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
    }
}
