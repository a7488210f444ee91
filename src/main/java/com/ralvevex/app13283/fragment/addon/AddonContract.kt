/*
 * Declares the two sides of the addon screen: a presenter that loads app pages, resolves titles
 * and sends share emails, and a view that receives each outcome through paired success and error
 * callbacks.
 */
package com.ralvevex.app13283.fragment.addon

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.addon.AppPageModel
import com.ralvevex.app13283.model.addon.PageEmailModel

interface AddonContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestAppPages()

        abstract fun getTitle(pageId: Int): String

        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onAddonRequestSuccess(model: AppPageModel)

        /**
         * Both the error id and the message are nullable, so implementations must cope with either
         * being absent.
         */
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)

        fun onSharePageSuccess()

        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }
}
