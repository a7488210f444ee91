package com.ralvevex.app13283.view.substance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13283.R

/**
 * The Substance screens' collapsing title bar: it wraps the screen's plain Toolbar and sits in an
 * AppBarLayout. The bar is no taller than its toolbar, so the title is drawn, expanded or collapsed,
 * with the size and place of a toolbar title.
 */
class SubstanceToolbarLayout @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : CollapsingToolbarLayout(context, attrs, defStyleAttr) {

    init {
        // The default expanded title (32dp margins above and below, display size) has no room in a
        // toolbar-high bar, and then no title is drawn.
        val inset = resources.getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_with_nav)
        setExpandedTitleMargin(inset, 0, inset, 0)
        expandedTitleGravity = Gravity.START or Gravity.CENTER_VERTICAL
        setExpandedTitleTextAppearance(R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
    }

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
