/*
 * Tests the full-screen image and video viewers and the full-screen gallery. openFromComments
 * passes 0 and a file index to openPager, opens the item's comments and taps the photo of the
 * first CommentGalleryView there. It returns the activity that tap started. The gallery test opens
 * from a section photo and checks the position reported back on leaving.
 */
package com.ralvevex.app13283.jobs.gallery

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13283.activity.FullscreenImageActivity
import com.ralvevex.app13283.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13283.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.view.CommentGalleryView
import com.ralvevex.app13283.view.videoplayer.PlayerOwnerPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J09: the full-screen image and video viewers (from a gallery item's comments) and the full-screen gallery. */
@RunWith(RobolectricTestRunner::class)
class FullscreenTest {

    /**
     * Index 0 leads to the image viewer and 2 to the video viewer, as the tests cast.
     */
    private fun openFromComments(menu: MenuActivity, file: Int): Activity {
        val pager = openPager(menu, 0, file)
        pager.requireView().findViewById<View>(R.id.commentsLayout).performClick()
        val comments = nextScreen(menu, pager)
        comments.requireView().firstOf<CommentGalleryView>()!!.findViewById<View>(R.id.photo).performClick()
        // Fails here if the tap did not start an activity.
        return AppHarness.follow()!!
    }

    @Test
    fun imageViewer() {
        val image = openFromComments(AppHarness.launchTo(MenuActivity::class.java), 0) as FullscreenImageActivity
        // Waits until the image is loaded into the view.
        assertTrue(AppHarness.pumpUntil { image.findViewById<ImageView>(R.id.touchImage).drawable != null })
        image.findViewById<View>(R.id.backButton).performClick()
        assertTrue(image.isFinishing)
    }

    @Test
    fun videoViewer() {
        val video = openFromComments(AppHarness.launchTo(MenuActivity::class.java), 2) as FullscreenExoVideoPlayerActivity
        // Playback must be set to start on its own when the viewer opens.
        assertTrue(video.findViewById<PlayerOwnerPlayerView>(R.id.videoView).player!!.playWhenReady)
        video.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(video.isFinishing)
    }

    @Test
    fun sectionPhotosOpenTheFullscreenGallery() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val addon = AppHarness.chooseDrawerItem(menu, "Our services")!!
        val list = sections(addon.requireView())
        row(list, 0).findViewById<View>(R.id.multi_section_iv).performClick()
        val gallery = AppHarness.follow() as BaseFullscreenImageGalleryActivity
        val pages = gallery.viewPager.adapter as FullScreenImageGalleryAdapter
        // The section's photos give two pages, and the second must be an image fragment.
        assertEquals(2, pages.count)
        assertTrue(pages.getItem(1) is FullscreenGalleryImageFragment)
        gallery.viewPager.currentItem = 1
        gallery.onBackPressed()
        val result = shadowOf(gallery).resultIntent
        assertNotNull(result)
        // Leaving must report the page shown last; the default -1 makes a missing extra fail.
        assertEquals(1, result.getIntExtra(BaseFullscreenImageGalleryActivity.POSITION_EXTRA, -1))
    }
}
