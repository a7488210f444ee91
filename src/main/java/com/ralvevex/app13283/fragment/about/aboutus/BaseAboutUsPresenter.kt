/*
 * Forwards presenter calls to collaborators: app details come from the repository, and its success
 * and error callbacks go straight to the view's methods. Marking the app as shared goes to the
 * marketing popup config.
 */
package com.ralvevex.app13283.fragment.about.aboutus

import com.ralvevex.app13283.component.network.repository.AppConfigRepository
import com.ralvevex.app13283.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                           private val appConfigRepository: AppConfigRepository,
                           private val marketingPopupConfig: MarketingPopupConfig) : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        appConfigRepository.getAppDetails(appId, coroutineContext,
                view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
