/*
 * Pairs the single-page layout with a PageIndicatorView whose visibility follows the pager's, and
 * keeps its selected dot in step with swipes. After the base installs the adapter, setupViewPager
 * sets the dot count to the number of files. It also hooks one page-change listener that copies
 * the selected page into the indicator.
 */
package com.ralvevex.app13283.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController)
    : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: PageIndicatorView = itemView.findViewById(R.id.pager_indicator)

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) { }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
        override fun onPageSelected(position: Int) { pageIndicator.selection = position }
    }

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
        // The listener is the same object on every bind, so removing it before adding it keeps
        // exactly one registration when the holder is rebound.
        sectionPhotoVp.removeOnPageChangeListener(pageChangeListener)
        sectionPhotoVp.addOnPageChangeListener(pageChangeListener)
        pageIndicator.count = files.size
    }
}
