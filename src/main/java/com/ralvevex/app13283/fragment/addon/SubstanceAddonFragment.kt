/*
 * Specializes the shared addon fragment for substance pages. It supplies its own layout and
 * placeholder image, sends title changes to a dedicated toolbar view, and builds that toolbar from
 * the menu controller and the base toolbar.
 */
package com.ralvevex.app13283.fragment.addon

import android.os.Bundle
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getDefaultImage() = R.drawable.ic_substance_placeholder

    override fun getLayoutRes() = R.layout.fragment_addon_substance

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment {
            // The page id is stored in the arguments bundle under the base class key, so it
            // survives fragment re-creation.
            return SubstanceAddonFragment()
                    .apply { arguments = Bundle().apply { putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId) } }
        }
    }

}
