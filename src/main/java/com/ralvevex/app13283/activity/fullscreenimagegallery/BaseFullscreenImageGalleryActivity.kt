/*
 * Shows a list of GeekFile images full screen in a ViewPager, starting from the position passed in
 * the launch intent, and when back is pressed returns the last selected position as an OK result.
 * On Lollipop and later, a fresh launch first shows a single ImageView that takes part in the
 * shared-element transition, then swaps it for the pager once the enter transition ends. A
 * recreated activity shows the pager at once. Subclasses supply the layout, the page indicator and
 * optional indicator teardown, and each exposes its own factory that calls createIntent with its
 * class.
 */
package com.ralvevex.app13283.activity.fullscreenimagegallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13283.util.extension.android.activity
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.listener.SimpleTransitionListener

import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private val backBtn: View by view(R.id.backButton)
    internal val photoContainerIv: ImageView by view(R.id.photoContainer)
    internal val viewPager: ViewPager by view(R.id.viewPager)

    /**
     * Filled from the intent extras in onCreate; because it is lateinit, reading it or itemsCount
     * earlier throws.
     */
    private lateinit var files: List<GeekFile>
    /**
     * Starts as the launch position, then follows onPageSelected; it is the value returned in
     * onBackPressed and reapplied whenever initAdapter rebuilds the pager.
     */
    protected var selectedItemPosition = 0

    protected val itemsCount: Int
        get() = files.size

    /**
     * Called from initAdapter only when there are at least two files.
     */
    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    @LayoutRes protected abstract fun getLayoutId(): Int

    /**
     * Final, so subclasses change behaviour only through getLayoutId, setupIndicator and
     * teardownIndicator.
     */
    override final fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(getLayoutId())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null bundle means a new launch rather than a recreate, and only a new launch runs
            // the enter transition that the placeholder image is shown for.
            val isFirstOpen = savedInstanceState == null
            photoContainerIv.setVisible(isFirstOpen)
            viewPager.setVisible(!isFirstOpen)

            // Swap the shared-element placeholder image for the pager once the enter transition finishes
            this.window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    // Posting defers the visibility changes until after this transition callback
                    // has returned.
                    photoContainerIv.post({
                        photoContainerIv.setVisible(false)
                    })

                    viewPager.post({
                        viewPager.setVisible(true)
                    })
                }
            })
        } else {
            photoContainerIv.setVisible(false)
            viewPager.setVisible(true)
        }

        // The activity must be started with extras, as createIntent does; without them this line
        // throws.
        val extras = intent.extras!!
        files = extras.getParcelableArrayList(FILES_EXTRA)
        selectedItemPosition = extras.getInt(POSITION_EXTRA)

        // The starting file's image is loaded into the placeholder so it matches the shared
        // element while the transition plays.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv, files[selectedItemPosition].imageName,
                    R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener({v -> onBackPressed()})
    }

    /**
     * Builds a fresh adapter over files, listens for page changes and jumps to
     * selectedItemPosition. For example, after the user swipes to page 3 and the device rotates,
     * onConfigurationChanged calls this again and the pager reopens on page 3.
     */
    private fun initAdapter() {
        val pagerAdapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        viewPager.currentItem = selectedItemPosition

        if (files.size > 1) {
            setupIndicator(pagerAdapter)
        }
    }

    override final fun onDestroy() {
        super.onDestroy()

        // Removes the listener added in initAdapter, then lets the subclass release its own
        // indicator listeners.
        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    /**
     * Does nothing by default; override it when setupIndicator registers listeners that must be
     * removed.
     */
    protected open fun teardownIndicator() {
    }

    override final fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        initAdapter()
    }

    override final fun onPageScrollStateChanged(state: Int) {
    }

    override final fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override final fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    /**
     * Replaces the default back handling, so the system back key and the back button both return
     * the current page under POSITION_EXTRA.
     */
    override final fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        private const val FILES_EXTRA: String = "FILES_EXTRA"
        /**
         * Public so the calling screen can read the returned position from the result intent.
         */
        @JvmField val POSITION_EXTRA: String = "POSITION_EXTRA"

        /**
         * Copies files into an ArrayList because the parcelable list extra needs one. childClass
         * chooses which subclass is launched.
         */
        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int, childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            val activityIntent = Intent(context, childClass)
            activityIntent.putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
            activityIntent.putExtra(POSITION_EXTRA, position)
            return activityIntent
        }

        /**
         * Builds a scene-transition animation from the tapped thumbnail. The shared element is
         * matched by the transition_name_photo string, so the target view in the gallery must
         * carry the same name.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(sharedImage.activity,
                    sharedImage, sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }
}
