/*
 * Loads purchase pages by cursor and deletes purchases through the repositories held by
 * MenuController, reporting each result to the view.
 */
package com.ralvevex.app13283.fragment.history.mypurchaselist

import com.ralvevex.app13283.activity.menu.MenuController

import timber.log.Timber

class MyPurchaseListPresenter(
    private val view: MyPurchaseListContract.View,
    private val menuController: MenuController
) : MyPurchaseListContract.Presenter() {

    /**
     * Id of the last purchase received; null makes the next request fetch the first page.
     */
    private var lastId: Int? = null

    override fun requestDeletePurchase(purchaseId: Int) {
        Timber.d("requestDeletePurchase")
        // Success reports the same id back; failure goes straight to showErrorToast.
        menuController.shopRepository.deletePurchase(purchaseId, coroutineContext,
                        { view.onPurchaseDeleted(purchaseId) }, view::showErrorToast)
    }

    override fun requestMyPurchasesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyPurchasesPaginationInfo")
        // A fresh load drops the cursor. Example: after a page ending in id 41, a pagination
        // request sends 41 while a refresh sends null.
        lastId = if (isPagination) lastId
                    else null
        menuController.myAccountRepository
                .getMyPurchaseProductsPaginationInfo(lastId, coroutineContext,
                        { response ->
                            // The id of the last loaded purchase is the cursor for the next page
                            response.data?.let {
                                if (it.isNotEmpty()) {
                                    lastId = it.last().id
                                }
                            }
                            view.onPurchasesPaginationInfoRequestSuccess(response, isPagination)
                            // hideLoading runs after either outcome, once the view has handled the
                            // result.
                            view.hideLoading()
                        }, { id, msg ->
                            view.showErrorToast(id, msg)
                            view.hideLoading()
                        })
    }
}
