/*
 * Hands a report to the feed repository taken from the menu controller. The presenter's
 * coroutineContext and the view's two result methods go along as callbacks, so each outcome goes
 * straight to the fragment.
 */
package com.ralvevex.app13283.fragment.feed.report

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.FeedRepository
import com.ralvevex.app13283.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                           menuController: MenuController) : ReportFeedContract.Presenter() {
    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext,
            view::onReportFeedSuccess,
            view::onReportFeedError)
    }
}
