/*
 * Declares the operations the cart presenter must offer and the callbacks the cart view must
 * answer.
 */
package com.ralvevex.app13283.fragment.shop.mycart

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled

interface CartContract {

    abstract class Presenter : BasePresenter() {
        /**
         * Abstract class rather than an interface, so presenters also extend BasePresenter.
         */
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton(productId: Int)
    }
}
