/*
 * Album screen variant with the violet layout, which styles the toolbar and a separate status bar
 * view through the essential style helper. Once the view is created, it adds spacing before the
 * recycler items, sized by the violet card margin.
 */
package com.ralvevex.app13283.fragment.gallery.albums

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Must exist in the violet layout under status_bar for the toolbar helper.
     */
    private val statusBar: View by view(R.id.status_bar)

    companion object {

        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }

    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_violet

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns pixels as a float, and toInt truncates, so 12.75 becomes 12.
        val imageMargin = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(imageMargin))
    }

}
