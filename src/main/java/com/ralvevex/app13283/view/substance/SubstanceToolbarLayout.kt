package com.ralvevex.app13283.view.substance

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * The Substance screens' collapsing title bar: it wraps the screen's plain Toolbar and sits in an
 * AppBarLayout, showing the title large while expanded and in the toolbar once collapsed.
 */
class SubstanceToolbarLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    fun setTitle(title: String) {
        isTitleEnabled = true
        super.setTitle(title)
    }

    /**
     * For screens that show their own heading: no title is drawn, expanded or collapsed.
     */
    fun setTitleDisable() {
        isTitleEnabled = false
    }

    /**
     * Collapses the surrounding AppBarLayout at once, without animation.
     */
    fun collapseToolbar() {
        (parent as? AppBarLayout)?.setExpanded(false, false)
    }
}
