/*
 * Base holder for a page section row with a title, a description, a share check box and a nested
 * list of section buttons. The constructor wires up the nested RecyclerView and the share box
 * once. Bind then stores the section and the caller's set of checked ids before filling the views,
 * and subclasses supply the photo area through initSectionPhotos. A share click posts an
 * AddSectionToShareListEvent and updates the shared id set, so the check state survives recycling.
 */
package com.ralvevex.app13283.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.addon.TabSectionsItem
import com.ralvevex.app13283.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13283.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.util.extension.android.setVisible
import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv = itemView.findViewById<RecyclerView>(R.id.buttons_recycler_view)
    protected val shareBtn = itemView.findViewById<CheckedTextView>(R.id.section_send_by_email_tv)

    /**
     * Set only by bind, so a share click before the first bind would throw because this is still
     * uninitialized.
     */
    protected lateinit var sectionItem: TabSectionsItem
    /**
     * Starts as an empty set, but bind replaces it with the caller's set, so the click listener
     * edits that same set. Example: clicking unchecked section 7 adds 7 to it, and a later bind
     * that receives this set for section 7 shows the box checked.
     */
    private var checkedSectionIds: MutableSet<Int> = mutableSetOf()
    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter

    init {
        sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        // The spacing is added once here because each added decoration stays on the RecyclerView
        // across binds.
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsRv.resources
                .getDimension(R.dimen.bottom_page_recycler_item_button_padding)
                .toInt()))

        val mainTemplate = menuController.mainTemplate

        mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)

        // Toggles the share state and announces it before updating the check mark
        shareBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val isChecked = !shareBtn.isChecked
                EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
                shareBtn.isChecked = isChecked
                if (isChecked) checkedSectionIds.add(sectionItem.id) else checkedSectionIds.remove(sectionItem.id)
            }
        })
    }

    /**
     * sectionItem is stored first because the share listener reads it. isShowSharing only shows or
     * hides the share box; it is checked when the adapter's checkedSectionIds holds the section.
     */
    fun bind(item: TabSectionsItem, isShowSharing: Boolean, checkedSectionIds: MutableSet<Int>) = with(itemView) {
        sectionItem = item
        this@BaseSectionViewHolder.checkedSectionIds = checkedSectionIds

        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description
        shareBtn.setVisible(isShowSharing)
        shareBtn.isChecked = item.id in checkedSectionIds

        initSectionPhotos(item)
        initSectionButtonsRecycler(item)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    /**
     * Passes the section's link flag and its buttons to the nested adapter owned by this holder.
     */
    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        val adapter = sectionButtonsRecyclerAdapter

        adapter.isShowButtonsAsLinks = sectionsItem.displayButtonsAsLink
        adapter.addAll(sectionsItem.buttons)
    }

}
