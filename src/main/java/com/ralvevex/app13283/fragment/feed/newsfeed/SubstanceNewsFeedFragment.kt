/*
 * Supplies a substance-styled news feed screen on top of BaseNewsFeedFragment. It chooses its own
 * layout and menu, connects a SubstanceToolbarLayout to the base toolbar through the menu
 * controller, and draws the feed on white with a drawable divider between rows. Titles go to the
 * substance toolbar instead of the base toolbar. The add-post menu item is shown only when app
 * settings allow the user to post, and choosing it opens the new-post screen before the base class
 * also handles the item.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    @LayoutRes
    override val layoutResId: Int = R.layout.fragment_news_feed_substance
    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        return DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val addPost = menu.findItem(R.id.menu_item_add_feed)

        // This check runs every time the menu is prepared, so a change to canUserPostFeed shows or
        // hides the item the next time the menu is prepared.
        hidePostFeedIfNeed(addPost)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.tag(TAG).v("onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        // Every item, add-post included, still passes to the base handler, so its return value
        // decides whether the selection counts as consumed.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG: String = SubstanceNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SubstanceNewsFeedFragment()
    }
}
