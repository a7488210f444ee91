/*
 * Shows the news feed in the Blueberry style. After the base fragment builds the view, the toolbar
 * and status bar get the Essential styling through the menu controller, and posts are spaced
 * vertically. The add-post item is shown only when the presenter says the user may post, and
 * tapping it opens the new-post screen.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

/**
 * Blueberry-styled news feed: the Essential toolbar and status bar, the add-post menu it shares
 * with the Violet feed, and spaced cards.
 */
class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    @LayoutRes
    override val layoutResId: Int = R.layout.fragment_news_feed_blueberry
    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_violet

    private val statusBar: View by view(R.id.essential_status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so it styles the toolbar and status bar of the view just
        // created.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration = VerticalSpaceItemDecoration(context)

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // With ?., a menu that lacks the add item is left as it is. Visibility is checked again
        // each time the menu is prepared.
        menu.findItem(R.id.menu_item_add_feed)?.isVisible = presenter.canUserPostFeed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            menuController.navigationController.goNewPost()
            // Returning true consumes the tap here, so the base handling is skipped for this item.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryNewsFeedFragment()
    }
}
