/*
 * Pager fragment with the same layout as the other plain variant; newInstance stores the items and
 * start position in the arguments using the base class's createArguments.
 */
package com.ralvevex.app13283.fragment.gallery.pager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    companion object {

        @JvmStatic
        fun newInstance(items: MutableList<AlbumFile>, pos: Int): GalleryPagerFragmentSubstance {
            return GalleryPagerFragmentSubstance().apply {
                arguments = createArguments(items, pos)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager
}
