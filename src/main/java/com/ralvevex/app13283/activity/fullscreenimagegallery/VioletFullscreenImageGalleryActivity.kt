/*
 * Gallery variant whose indicator is a MagicIndicator driven by a DrawablePagerNavigator that
 * draws a tinted thumb. setupIndicator gives the navigator the item count and starting position,
 * attaches it to the indicator, and adds a listener that relays every pager event to the
 * indicator. teardownIndicator removes that relay. A one-shot layout listener syncs the navigator
 * after the indicator's first layout.
 */
package com.ralvevex.app13283.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager

import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    /**
     * Runs only once: it unregisters itself on the first layout pass and then calls syncUi on the
     * navigator, after the indicator has been laid out.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val ui = findViewById<MagicIndicator>(R.id.indicator)
            ui.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val indicatorNavigator = findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator
            indicatorNavigator.syncUi()
        }
    }

    /**
     * The base class's page callbacks are final, so this separate listener forwards scroll state,
     * offsets and selection to the indicator, letting the thumb follow the swipe.
     */
    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context = this

        // mutate() makes the tint below apply only to this drawable instance and not to other
        // users of the same resource; the !! throws if the resource cannot be loaded.
        val thumb = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!
        thumb.mutate()
        val wrapDrawable = DrawableCompat.wrap(thumb)
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, R.color.battleship_grey_text))

        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val indicatorNavigator = DrawablePagerNavigator(context, wrapDrawable)
        // Count and start position are set before the navigator is attached to the indicator.
        indicatorNavigator.setItemsCount(itemsCount)
        indicatorNavigator.setPosition(selectedItemPosition)
        indicator!!.navigator = indicatorNavigator

        // Registered after the navigator is attached, so the layout callback can cast the
        // indicator's navigator to DrawablePagerNavigator.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        findViewById<RtlViewPager>(R.id.viewPager)
                .addOnPageChangeListener(onPageChangedListener)
    }

    /**
     * Removes only the forwarding listener, because the layout listener has already removed
     * itself.
     */
    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager)
                .removeOnPageChangeListener(onPageChangedListener)
    }

    override fun getLayoutId(): Int = R.layout.activity_fullscreen_image_gallery_violet

    companion object {
        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                            VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
