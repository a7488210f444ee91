/*
 * Adds a circle page indicator to the single-page layout, visible only while the pager is shown
 * and hidden in the single-image and empty states. Each override runs the base visibility change
 * first and then sets the indicator. setupViewPager attaches the indicator after the base has set
 * the adapter.
 */
package com.ralvevex.app13283.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.setVisible

import me.relex.circleindicator.CircleIndicator

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController)
        : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: CircleIndicator = itemView.findViewById(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.setVisible(false)
    }

    override fun showSingleImage() {
        super.showSingleImage()
        pageIndicator.setVisible(false)
    }

    override fun showViewPager() {
        super.showViewPager()
        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        pageIndicator.setViewPager(sectionPhotoVp)
    }
}
