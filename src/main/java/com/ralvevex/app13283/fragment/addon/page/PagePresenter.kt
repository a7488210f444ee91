/*
 * Forwards section requests to the menu controller's addon repository, passing along the
 * presenter's coroutine context. On either outcome it reports to the view and then hides the
 * loading indicator, and it hands isPagination back unchanged.
 */
package com.ralvevex.app13283.fragment.addon.page

import com.ralvevex.app13283.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View,
                    private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, coroutineContext,
                { sectionsPaginationResponse ->
                    view.getSectionsSuccess(sectionsPaginationResponse, isPagination)
                    view.hideLoading()
                }) { code, message ->
                    view.getSectionsFail(code, message)
                    view.hideLoading() }
    }
}
