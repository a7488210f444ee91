/*
 * Serves the addon screen by handing each request to the repository taken from the menu
 * controller, passing the coroutineContext inherited from BasePresenter. Results go straight to
 * the view's callbacks, and a successful page fetch is also kept in appPage.
 */
package com.ralvevex.app13283.fragment.addon

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.network.repository.AddonRepository
import com.ralvevex.app13283.model.addon.AppPageModel
import com.ralvevex.app13283.model.addon.PageEmailModel

import timber.log.Timber

class AddonPresenter(view: AddonContract.View,
                     private val menuController: MenuController,
                     private val pageId: Int) : AddonContract.Presenter() {

    private val addonRepository: AddonRepository = menuController.addonRepository
    private val view: AddonContract.View = view

    /**
     * Assigned only in the success callback of requestAppPages, so reading it earlier throws.
     */
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        addonRepository.getAppPages(pageId, coroutineContext, {
            appPage = it
            view.onAddonRequestSuccess(it)
        }, view::onAddonRequestError)
    }

    override fun getTitle(pageId: Int): String {
        // Looks up the pageId argument, which shadows the constructor's pageId.
        return menuController.menuConfigStorage.findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, coroutineContext,
                view::onSharePageSuccess, view::onSharePageFail)
    }
}
