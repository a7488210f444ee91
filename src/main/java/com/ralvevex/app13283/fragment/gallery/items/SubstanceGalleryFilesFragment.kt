/*
 * Shows an album's files in a uniform three-column grid under the substance-styled toolbar. The
 * toolbar is looked up by R.id.substance_toolbar, so the fragment_gallery_items_substance layout
 * must contain that view. Unlike the staggered variant, this grid does not size its cells itself.
 */
package com.ralvevex.app13283.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, SPAN_COUNT)
    }

    override fun getLayoutIdRes(): Int = R.layout.fragment_gallery_items_substance

    companion object {

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            return SubstanceGalleryFilesFragment()
                    .apply {
                        arguments = getArgumentsBundle(album)
                    }
        }
    }
}
