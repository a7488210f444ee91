/*
 * Links the report screen and its presenter: the presenter sends one ReportModel, and the view
 * hears back through one success call and one error call.
 */
package com.ralvevex.app13283.fragment.feed.report

import androidx.annotation.StringRes

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.feed.ReportModel

interface ReportFeedContract {
    interface View : OnDrawerOptionEnabled {
        fun onReportFeedSuccess()
        /**
         * Either argument may be null; both go unchanged to the error toast.
         */
        fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun reportFeed(report: ReportModel)
    }
}
