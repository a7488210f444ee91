/*
 * Shows the about-us screen in a variant where a custom title layout holds the app name, the first
 * location's address and the main image, alongside a timetable card and business terms text.
 * onViewInflated binds the views, tints the business terms text and its start icon with the brand
 * colour, and sets up the toolbar. The remaining overrides fill these views from app data. App bar
 * scrolling changes nothing on this screen.
 */
package com.ralvevex.app13283.fragment.about.aboutus

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.tool.isOpenNow
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceTitleLayout
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    companion object {
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    /**
     * Evaluated by a getter on each read, but it returns the same layout every time.
     */
    override val layoutResId: Int get() {
        return R.layout.fragment_substance_about_us
    }

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        businessTermsTv.setTextColor(menuController.brandColor)
        // Index 0 of compoundDrawablesRelative is the start drawable, so the icon beside the text
        // takes the same brand colour as the text.
        businessTermsTv.compoundDrawablesRelative[0].colorizeDrawable(menuController.brandColor)
        val toolbarLayout = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location's address is shown. The list must hold at least one entry, or
        // indexing throws.
        titleLayout.setLocation(appDetails.locations[0].address)
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(titleLayout.imageView, appDetails.imageName, R.drawable.image_placeholder)
        // An empty daily schedule list hides the whole timetable card.
        timetableContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // Only the label text follows the open state here; its colour is left unchanged.
        statusTv.setText(
            if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset)) R.string.OPEN_NOW
            else R.string.CLOSED_NOW
        )
    }

    /**
     * Left empty, but required because the contract's View is an offset listener.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {

    }
}
