/*
 * Shows a tab's sections as a vertical list that loads more pages as the user scrolls. After the
 * view is created, a presenter is built around the hosting activity's menu controller, the
 * recycler is set up with a scroll listener from the base class, and the first page is requested
 * with no cursor. Each later page is requested with the id of the last section received as its
 * cursor. Results arrive in getSectionsSuccess, which keeps the latest response and either appends
 * to or replaces the adapter items.
 */
package com.ralvevex.app13283.fragment.addon.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.BasePaginationListFragment
import com.ralvevex.app13283.model.PaginationResponse
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    private val sectionsRv: RecyclerView by view(R.id.sections_recycler_view)

    private lateinit var pagePresenter: PagePresenter
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>
    private lateinit var menuController: MenuController

    private var tabId = 0
    // Set while a next page is being requested, so that no second request starts
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must implement MenuController, or this cast throws.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagePresenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    override fun getPresenter(): PagePresenter {
        return pagePresenter
    }

    private fun requestSectionList() {
        // Throws if the fragment was created without arguments; newInstance always supplies them.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        pagePresenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRv.adapter = sectionRecyclerAdapter
        sectionsRv.layoutManager = sectionsRecyclerLayoutManager
        sectionsRv.addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this))
        sectionsRv.addItemDecoration(SpaceAfterItemsDecoration(sectionsRv.resources
                .getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()))
        sectionsRv.addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.VERTICAL))
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        // The flag is also cleared on failure, so further scrolling can retry the request.
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        this.sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun isNeedToLoadMore(): Boolean {
        // Adding one turns the zero-based position into a count. With 20 items and item 19 fully
        // visible, 20 equals itemCount, so the end has been reached. If no item is fully visible,
        // the result is -1 + 1 = 0.
        val layoutManagerLastItem = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val adapterLastItem = sectionRecyclerAdapter.itemCount
        // Needs sectionsPaginationResponse to have been set by a successful first load; it is
        // lateinit, so reading it earlier throws.
        return !isLoading && !sectionsPaginationResponse.isLast && layoutManagerLastItem == adapterLastItem
    }

    override fun loadMoreItems() {
        isLoading = true

        // Expects the latest response to hold at least one section, because last() throws on an
        // empty list. The cursor comes from that response, not from the adapter.
        val sectionId = sectionsPaginationResponse.data.last().id
        pagePresenter.getSections(tabId, sectionId, true)
    }

    override val layoutResId = R.layout.fragment_page

    companion object {

        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            return PageFragment().apply { arguments = Bundle()
                    .apply {
                        putInt(TAB_ITEM_ID_ARG, tabId)
                        putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
                    } }
        }
    }

}
