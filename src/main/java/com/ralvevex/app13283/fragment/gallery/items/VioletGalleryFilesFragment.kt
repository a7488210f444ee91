/*
 * Shows an album's files in a two-column grid under the essential-style toolbar and status bar. It
 * also overrides the recycler styling, giving the list a transparent background, equal spacing
 * before and after items, and no vertical scrollbar.
 */
package com.ralvevex.app13283.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13283.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, SPAN_COUNT)
    }

    /**
     * Both decorations use the same item_file_violet_card_margin dimension, cut to whole pixels by
     * toInt, so 12.6 px becomes 12. addItemDecoration appends, so each call to this method adds
     * another pair of spacings.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_violet

    companion object {

        /**
         * Two columns here, where the other gallery file fragments use three.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            return VioletGalleryFilesFragment()
                    .apply {
                        arguments = getArgumentsBundle(album)
                    }
        }
    }
}
