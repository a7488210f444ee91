/*
 * Pager fragment with its own layout that swaps the base action bar setup for a close button; its
 * factory fills the arguments with items and start position like the other variants.
 */
package com.ralvevex.app13283.fragment.gallery.pager

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn: View by view(R.id.closeButton)

    companion object {

        @JvmStatic
        fun newInstance(items: MutableList<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            return GalleryPagerFragmentViolet().apply {
                arguments = createArguments(items, pos)
            }
        }
    }

    /**
     * Replaces the base action bar setup, so tapping close leaves the pager through the menu
     * controller's navigation controller.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_item_pager_violet
    }
}
