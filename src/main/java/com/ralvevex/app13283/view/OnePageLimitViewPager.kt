package com.ralvevex.app13283.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that keeps only the pages next to the current one (an offscreen page limit of one,
 * whatever is asked): its full-screen pages hold big images and players, which are let go as soon
 * as they are two pages away.
 */
class OnePageLimitViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ViewPager(context, attrs) {

    init {
        super.setOffscreenPageLimit(PAGE_LIMIT)
    }

    override fun setOffscreenPageLimit(limit: Int) {
        super.setOffscreenPageLimit(PAGE_LIMIT)
    }

    companion object {
        private const val PAGE_LIMIT = 1
    }
}
