/*
 * Supplies a violet-styled news feed screen on top of BaseNewsFeedFragment. It chooses its own
 * layout and menu, styles the base toolbar together with a separate status bar view, and draws the
 * feed on white with a LineDividerItemDecorator. Titles are set directly on the base toolbar. The
 * add-post menu item is visible only when app settings allow the user to post, and choosing it
 * opens the new-post screen before the base class also handles the item.
 */
package com.ralvevex.app13283.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    @LayoutRes
    override val layoutResId: Int = R.layout.fragment_news_feed_violet
    @MenuRes
    override val menuResource: Int = R.menu.menu_feed_violet

    private val statusBar: View by view(R.id.essential_status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    /**
     * The return type is the general RecyclerView.ItemDecoration, so a custom decorator can be
     * used here, and its divider drawable is loaded through ContextCompat.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val addPost = menu.findItem(R.id.menu_item_add_feed)

        hidePostFeedIfNeed(addPost)
    }

    private fun hidePostFeedIfNeed(item: MenuItem) {
        // The setting is read again on each menu preparation, so the item's visibility follows the
        // current app settings.
        item.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = VioletNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = VioletNewsFeedFragment()
    }
}
