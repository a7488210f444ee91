/*
 * Shows the about-us screen with a collapsing toolbar, cover image, round logo, app name, business
 * terms and an open/closed label. onViewInflated binds the views and registers this fragment as
 * the app bar's offset listener. The other overrides fill those views from app details and the
 * shop schedule. Collapsing the app bar past a fixed offset shrinks the logo to nothing, and
 * expanding it again restores it. isPhotoHidden records the current state, so each animation
 * starts only once per crossing.
 */
package com.ralvevex.app13283.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13283.model.tool.isOpenNow
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    companion object {

        /**
         * App bar offsets are 0 when fully expanded and grow more negative as it collapses, so the
         * logo hides once the bar has moved more than 100 pixels up.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = getArgumentsBundle(appId)
            return fragment
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    private lateinit var businessTermsContainer: LinearLayout

    /**
     * True while the logo is scaled to zero. It stops onOffsetChanged from restarting the same
     * animation on every scroll step.
     */
    private var isPhotoHidden: Boolean = false

    override val layoutResId: Int = R.layout.fragment_blueberry_about_us

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(com.ralvevex.app13283.R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // From here on, every app bar scroll calls onOffsetChanged. This fragment can be the
        // listener because the contract's View extends OnOffsetChangedListener.
        appBar.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the toolbar bound in onViewInflated into the collapsing layout, after the base
        // class has handled onViewCreated.
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag on each start, so the next offset below -100 runs the hide animation
        // again.
        isPhotoHidden = false
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() {
        businessTermsContainer.setVisible(false)
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(appLogoView, appDetails.imageIconName, R.drawable.round_image_placeholder)
        // A null cover name and an empty one are treated alike: the bundled background is shown
        // and nothing is downloaded.
        if (appDetails.coverPhoto.isNullOrEmpty()) {
            appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
        } else {
            imageDownloader.downloadArtyGeekImage(appBackgroundView,
                    appDetails.coverPhoto, R.drawable.image_placeholder)
        }
        // The timetable labels show only when there is at least one daily schedule; an empty list
        // hides them.
        timetableLabelsContainer.setVisible(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        statusTv.setVisible(true)
        // The stored time offset goes into isOpenNow, and its result chooses both the label text
        // and its colour.
        if (shopSchedule.isOpenNow(menuController.appConfigStorage.timeOffset)) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Swipe refresh is enabled only when the offset is exactly 0, so it is off whenever any
        // part of the bar is collapsed.
        swipeRefreshView.isEnabled = offset == 0
        // Example: at offset -150 with the logo showing, the logo scales to 0 and the flag is set.
        // Later values such as -200 do nothing until the offset rises to -100 or above, which
        // scales it back to 1.
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }
}
