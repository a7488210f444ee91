/*
 * Gives the album list its own layout and styles the toolbar and status bar together with the
 * brand colour of the menu controller. Everything else comes from BaseGalleryAlbumsFragment.
 */
package com.ralvevex.app13283.fragment.gallery.albums

import android.view.View
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view
import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Looked up in this fragment's layout and passed along with the toolbar to the shared styling
     * helper.
     */
    val statusBar by view<View>(R.id.statusBar)

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryGalleryAlbumsFragment()
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_albums_blueberry
    }
}
