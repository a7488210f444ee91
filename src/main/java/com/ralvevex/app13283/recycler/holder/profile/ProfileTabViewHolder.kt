/*
 * Binds one profile category tab. Init finds the tab view, loads the title array once, and
 * installs a click listener that forwards to whatever callback the latest bind stored. A recycled
 * holder therefore swaps its callback without registering the listener again.
 */
package com.ralvevex.app13283.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.account.CategoryInformationModel
import com.ralvevex.app13283.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View,
                           private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val baseProfileTabView: BaseProfileTabView
    private val defaultTitles: Array<String>
    /**
     * This is set only in bind; a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    init {
        with(root) {
            baseProfileTabView = findViewById(R.id.tab_item)
            defaultTitles = resources.getStringArray(R.array.profile_category_titles)
        }
        baseProfileTabView.setOnClickListener { onCategoryClickedListener.invoke() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        // Brand color, icon and gradient are read from MenuController on every bind, so a rebind
        // picks up their current values.
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType is an index into the profile_category_titles array, so 0 picks the first
        // title; a value outside the array throws.
        val title = defaultTitles[categoryType]
        baseProfileTabView.setTitle(title)
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)

        // One of the two calls always runs, so a recycled tab never keeps the previous selection
        // state.
        if (isNewCategoryChosen) baseProfileTabView.setSelected()
        else baseProfileTabView.setDefault()
    }
}
