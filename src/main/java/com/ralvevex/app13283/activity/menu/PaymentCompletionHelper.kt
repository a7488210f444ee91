/*
 * Ends purchase and booking flows the same way: go to the home page, attempt the rate dialog, then
 * show a long success toast, and a purchase also empties the cart first.
 */
package com.ralvevex.app13283.activity.menu

import android.widget.Toast

import androidx.annotation.StringRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

object PaymentCompletionHelper {

    fun onPurchaseCompleted(menuController: MenuController) {
        menuController.productCartManager.clear()
        goHomeWithMessage(menuController, R.string.PURCHASE_COMPLETED)
    }

    fun onBookingCompleted(menuController: MenuController) {
        goHomeWithMessage(menuController, R.string.BOOKING_CONFIRMED)
    }

    private fun goHomeWithMessage(menuController: MenuController, @StringRes messageRes: Int) {
        menuController.navigationController.goHomePage()
        menuController.navigationController.attemptShowRateDialog()
        // The toast uses the activity as its context and is shown after navigation has been
        // requested.
        showToast(menuController.activity, messageRes, ToastType.SUCCESS, Toast.LENGTH_LONG)
    }
}
