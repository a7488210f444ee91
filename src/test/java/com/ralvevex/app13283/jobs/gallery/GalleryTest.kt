/*
 * Drives the app under Robolectric through AppHarness and the helpers in Steps.kt. Each test opens
 * the menu and taps through the drawer, the album list and the file list to the pager. It then
 * checks the backend stub's album_file_likes rows, the current fragment or the pager list's
 * visible position. Only the first test signs in; the other two run as a guest.
 */
package com.ralvevex.app13283.jobs.gallery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import backendstub.int
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.account.MyAccountFragment
import com.ralvevex.app13283.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J08: albums → album files → pager, like (a guest is sent to sign in), and the page the pager keeps while covered. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    /**
     * Counts the like rows the backend store holds for one album file id, so a like is checked
     * where it is saved and not only on screen.
     */
    private fun likesOf(id: Int) = AppHarness.store.all("album_file_likes").count { it.int("album_file_id") == id }
    /**
     * Returns the pager's like counter as it is drawn; the tests use it both as the value they
     * check and as the assertion message.
     */
    private fun likesText(pager: BaseGalleryPagerFragment) = pager.requireView().findViewById<TextView>(R.id.likesCount).text.toString()

    @Test
    fun albumsToPagerAndLike() {
        AppHarness.signIn()
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val albums = AppHarness.chooseDrawerItem(menu, "Gallery")!!
        // Waits until the album list holds at least two rows and row 1 is laid out, so both album
        // titles exist before the text check.
        row(albums.requireView().findViewById(R.id.recyclerView), 1)
        assertTrue(AppHarness.visibleTexts(albums.requireView()).containsAll(listOf("The studio", "Events")))
        AppHarness.pump(300)
        val pager = openPager(menu, 0, 1) as BaseGalleryPagerFragment
        val before = likesOf(312)
        // The label must already show the stored count before the tap; for example, 3 rows in the
        // store must appear as "3" in the label.
        assertTrue(likesText(pager), likesText(pager).contains("$before"))
        pager.requireView().findViewById<View>(R.id.likeLayout).performClick()
        // Polls the store first, then pumps 500 ms more so the screen can redraw before the label
        // is read.
        assertTrue(AppHarness.pumpUntil { likesOf(312) == before + 1 })
        AppHarness.pump(500)
        assertTrue(likesText(pager), likesText(pager).contains("${before + 1}"))
    }

    @Test
    fun guestLikeAsksForSignInAndStoresNothing() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val pager = openPager(menu, 1, 0)
        pager.requireView().findViewById<View>(R.id.likeLayout).performClick()
        // A guest's tap must end on the account screen and must leave no like row for file 314.
        assertTrue(AppHarness.pumpUntil { AppHarness.currentFragment(menu) is MyAccountFragment })
        assertEquals(0, likesOf(314))
    }

    @Test
    fun pagerComesBackOnThePageLeft() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        var pager = openPager(menu, 0, 1)
        fun list() = pager.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Reads the page as the first item of the pager's list that is fully visible.
        fun shownPage() = (list().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        assertTrue(AppHarness.pumpUntil { shownPage() == 1 })           // the tapped file
        list().smoothScrollToPosition(2)
        // Also waits for the scroll to go idle, so the pager is left on page 2 and not in
        // mid-scroll.
        assertTrue(AppHarness.pumpUntil { shownPage() == 2 && list().scrollState == RecyclerView.SCROLL_STATE_IDLE })
        pager.requireView().findViewById<View>(R.id.commentsLayout).performClick()
        val comments = nextScreen(menu, pager)
        menu.onBackPressed()
        // Reassigns pager because list() and shownPage() read this variable, so they look at
        // whatever screen is now shown.
        pager = nextScreen(menu, comments)
        assertTrue(pager is BaseGalleryPagerFragment)
        assertTrue(AppHarness.pumpUntil { shownPage() == 2 })           // the page left, not the tapped one
    }
}
