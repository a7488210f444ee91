/*
 * Shows an album's files in a three-column vertical staggered grid whose cells get varied heights.
 * getItemSizes keeps a list of layout params in step with albumFiles and asks the presenter only
 * for sizes of files it does not yet cover, so cells already sized keep their heights when the
 * list grows. Every cell has the same width, the screen width split across the columns.
 */
package com.ralvevex.app13283.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.util.extension.android.getScreenWidth
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, RecyclerView.VERTICAL)
    }

    /**
     * Holds one entry per album file, in file order; getItemSizes returns this same list object.
     */
    private val cachedItemSizes: MutableList<ViewGroup.LayoutParams> = ArrayList()
    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // Start over when the file list shrank, otherwise only add sizes for the new files
        if (albumFiles.size - cachedItemSizes.size < 0) {
            cachedItemSizes.clear()
        }
        // With 20 cached and 30 files, 10 new sizes are appended. With 20 cached and 15 files, the
        // cache is cleared first and 15 are generated. Equal counts generate none.
        val folderImagesSizes = presenter.generateStaggeredItemSizes(
                resources,
                albumFiles.size - cachedItemSizes.size,
                itemWidth
        )
        cachedItemSizes.addAll(folderImagesSizes)
        return cachedItemSizes
    }

    /**
     * Computed once, on first use, and the fragment must be attached to an activity by then; a
     * 1080 px wide screen gives 360 px per column.
     */
    private val itemWidth: Int by lazy {
        activity!!.getScreenWidth() / SPAN_COUNT
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_blueberry

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            return BlueberryGalleryFilesFragment()
                    .apply {
                        arguments = getArgumentsBundle(album)
                    }
        }
    }
}
