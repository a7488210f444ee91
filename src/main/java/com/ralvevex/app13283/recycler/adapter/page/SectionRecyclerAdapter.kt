/*
 * Shows a page's tab sections, using a single-section layout when there is at most one section and
 * a multi-section layout otherwise. updateItems either replaces the list or appends a page to it.
 * Both holder kinds come from, or are laid out by, menuController's mainTemplate. Every bind gets
 * the sharing flag fixed at construction and one shared set of checked section ids.
 */
package com.ralvevex.app13283.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13283.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SectionRecyclerAdapter(
    private val menuController: MenuController,
    private val isShowSharing: Boolean
) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()
    /**
     * This one set is passed to every holder's bind. It is never cleared here, so checked ids
     * survive updateItems calls, including full replacements.
     */
    private val checkedSectionIds = mutableSetOf<Int>()

    /**
     * With pagination true, the sections are appended to what is held; with false, the list is
     * replaced first. For example, holding 10 and passing 5 with pagination true gives 15 rows.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) sectionList.clear()
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        val holder: BaseSectionViewHolder
        when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> {
                holder = menuController.mainTemplate.getItemSinglePageViewHolder(
                    menuController, parent
                )
            }
            MULTI_SECTION_VIEW_TYPE -> {
                holder = ItemMultiSectionViewHolder(
                    parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()),
                    menuController
                )
            }
            else -> throw IllegalArgumentException("No item view type found")
        }
        return holder
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing, checkedSectionIds)
    }

    /**
     * The type is chosen from the total count, not the position. Zero or one section uses the
     * single layout, and two or more use the multi layout. Appending to a lone section turns every
     * row multi, and the full notifyDataSetChanged lets them be recreated.
     */
    override fun getItemViewType(position: Int) =
        if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }
}
