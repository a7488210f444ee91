/*
 * Album screen variant that inflates the substance layout and sets up its toolbar through the
 * shared substance helper. It passes this layout's substance toolbar together with the base
 * toolbar.
 */
package com.ralvevex.app13283.fragment.gallery.albums

import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Bound by id through the view delegate, so the layout returned by getLayoutId must contain
     * substance_toolbar.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }

    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

}
