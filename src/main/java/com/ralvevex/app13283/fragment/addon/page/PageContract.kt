/*
 * Defines how the addon page screen and its presenter talk to each other. The presenter fetches a
 * tab's sections, and the view receives either a page of results, flagged as a pagination append,
 * or an error id and message.
 */
package com.ralvevex.app13283.fragment.addon.page

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.BasePaginationListView
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.addon.TabSectionsItem

interface PageContract {

    interface View: BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }

}
