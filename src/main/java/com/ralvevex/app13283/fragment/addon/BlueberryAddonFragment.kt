/*
 * Blueberry variant of the add-on screen that supplies its own layout and placeholder image. It
 * styles the toolbar together with a fake status bar view, and sets titles directly on the
 * toolbar. newInstance stores the page id in the arguments, where the base class reads it in
 * onViewCreated.
 */
package com.ralvevex.app13283.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view
import kotlin.jvm.JvmStatic

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.fake_status_bar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getDefaultImage(): Int = R.drawable.ic_blueberry_placeholder

    override fun getLayoutRes(): Int = R.layout.fragment_addon_blueberry

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }
}
