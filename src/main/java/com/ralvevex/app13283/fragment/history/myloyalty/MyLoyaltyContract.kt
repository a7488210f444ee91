/*
 * Pairs the loyalty screen's presenter, which requests the list, with the view that receives it.
 */
package com.ralvevex.app13283.fragment.history.myloyalty

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }
}
