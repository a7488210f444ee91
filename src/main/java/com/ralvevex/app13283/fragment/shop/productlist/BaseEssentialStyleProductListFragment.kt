/*
 * Base for product lists shown as a two-column grid with the essential-style toolbar and status
 * bar; subclasses supply only their layout, while the menu and title handling come from here.
 */
package com.ralvevex.app13283.fragment.shop.productlist

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {
    private val statusBar: View by view(R.id.status_bar)

    /**
     * Lazy, so context is read on first access instead of at construction, when a fragment has
     * none yet; SPAN_COUNT of 2 puts two items in each row.
     */
    override val childLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, SPAN_COUNT)
    }

    override fun findLastCompletelyVisibleItemPosition(): Int {
        return childLayoutManager.findLastVisibleItemPosition()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_product_list

    companion object {
        private const val SPAN_COUNT = 2
    }
}
