/*
 * Backs a ViewPager with fragments and optional tab items added in pairs, so each position's page
 * and its title come from the same index of two parallel lists; a null tab item gives a null
 * title.
 */
package com.ralvevex.app13283.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ralvevex.app13283.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = mutableListOf<Fragment>()
    private val tabsItems = mutableListOf<TabsItem?>()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): String? {
        return tabsItems[position]?.name
    }

    override fun getCount() = fragments.size

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged discard and rebuild all pages
     * instead of keeping existing ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
