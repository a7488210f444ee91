/*
 * Gallery variant that uses a CircleIndicator of dots bound to the pager. A dimmed background
 * behind the dots is shown when there is more than one image and hidden otherwise.
 */
package com.ralvevex.app13283.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.OnePageLimitViewPager

import me.relex.circleindicator.CircleIndicator

class EssentialFullscreenImageGalleryActivity: BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    /**
     * Binds the dots to the pager and registers the indicator's data-set observer on the adapter,
     * so the number of dots follows later adapter changes. The back button's click listener is
     * also set again here.
     */
    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        if (itemsCount > 1) {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(true)
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<OnePageLimitViewPager>(R.id.viewPager))
        } else {
            findViewById<View>(R.id.dimIndicatorBackground).setVisible(false)
        }
        findViewById<ImageView>(R.id.backButton).setOnClickListener({onBackPressed()})
        val indicator = findViewById<CircleIndicator>(R.id.indicator)
        pagerAdapter.registerDataSetObserver(indicator!!.dataSetObserver)
    }

    override fun getLayoutId(): Int = R.layout.activity_fullscreen_image_gallery_essential

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                    EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
